package com.ixdera.share.activity.left;

import android.widget.DatePicker;

import com.ixdera.util.BirthdayUtils;
import com.tele.nj.llyun.R;

/**
 * Writes the picked date as yyyy-MM-dd and derives the star and zodiac ids from it.
 */
class BirthdayPickListener implements android.app.DatePickerDialog.OnDateSetListener {
    final PersonInfoListActivity activity;

    BirthdayPickListener(PersonInfoListActivity personinfolistactivity)
    {
        activity = personinfolistactivity;
    }

    public void onDateSet(DatePicker datepicker, int i, int j, int k)
    {
        // DatePicker months run from 0 to 11. After this line j is from 1 to 12.
        j++;
        String s = (new StringBuilder()).append(j).toString();
        String s1 = (new StringBuilder()).append(k).toString();
        if(j < 10)
            s = (new StringBuilder("0")).append(j).toString();
        if(k < 10)
            s1 = (new StringBuilder("0")).append(k).toString();
        // For example, 1990, month 2 and day 5 give "1990-03-05".
        String s2 = (new StringBuilder(String.valueOf(i))).append("-").append(s).append("-").append(s1).toString();
        activity.birthdayView.setText(s2);
        activity.parsedBirthday = BirthdayUtils.parseBirthday(s2);
        activity.starId = activity.getResources().getIntArray(R.array.starIds)[BirthdayUtils.getStarIndex(j, k)];
        // zodIds needs at least 12 entries. For example, 1990 % 12 = 10.
        activity.zodiacId = activity.getResources().getIntArray(R.array.zodIds)[i % 12];
    }
}
