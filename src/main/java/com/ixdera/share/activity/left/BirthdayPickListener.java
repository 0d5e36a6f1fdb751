/*
 * Handles the date chosen in a date dialog for PersonInfoListActivity. It builds a zero-padded
 * year-month-day string and shows it in birthdayView, then stores the parsed birthday and a star
 * id and zodiac id looked up from resource arrays.
 */
package com.ixdera.share.activity.left;

import android.widget.DatePicker;

import com.ixdera.util.BirthdayUtils;
import com.tele.nj.llyun.R;

class BirthdayPickListener implements android.app.DatePickerDialog.OnDateSetListener {
    final PersonInfoListActivity activity;

    BirthdayPickListener(PersonInfoListActivity personinfolistactivity)
    {
        activity = personinfolistactivity;
    }

    public void onDateSet(DatePicker datepicker, int year, int month, int day)
    {
        // DatePicker months run from 0 to 11. After this line month is from 1 to 12.
        month++;
        String monthText = String.valueOf(month);
        String dayText = String.valueOf(day);
        // Pads month and day to two digits, so year 1990, month 3, day 7 gives 1990-03-07.
        if(month < 10)
            monthText = "0" + month;
        if(day < 10)
            dayText = "0" + day;
        String birthday = year + "-" + monthText + "-" + dayText;
        activity.birthdayView.setText(birthday);
        activity.parsedBirthday = BirthdayUtils.parseBirthday(birthday);
        // getStarIndex receives the month already shifted to 1 to 12, plus the day.
        activity.starId = activity.getResources().getIntArray(R.array.starIds)[BirthdayUtils.getStarIndex(month, day)];
        // The zodiac array is indexed by year % 12, so 1990 picks entry 10.
        activity.zodiacId = activity.getResources().getIntArray(R.array.zodIds)[year % 12];
    }
}
