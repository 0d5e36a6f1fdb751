/*
 * Covers the profile screen and the screen that edits it. setUp logs in and clears the tags in
 * AccountManager's cached user info, so the tags row starts on its add-tags text. The first test
 * hands the tag editor's result back by hand. It then drops the AccountManager singleton to show
 * that the tag outlives the cached instance. The second test edits birthday, job and photo source,
 * saves, and checks the server account.
 */
package com.ixdera.share.activity.left;

import static com.ixdera.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.TestServer;
import com.ixdera.account.AccountManager;
import com.tele.nj.llyun.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		login();
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).getUserInfo().setTags(null);
	}

	@Test
	public void showsTheProfileAndTheTagsSavedInTheTagEditor() throws Exception {
		PersonInfoActivity info = start(PersonInfoActivity.class, "activity.llyun.personInfoActivity");
		assertEquals("云友小李", text(info, R.id.person_nick_view));
		// The mobile number shows with its middle four digits masked.
		assertEquals("138****5678", text(info, R.id.person_mobile_view));
		assertEquals("500云币", text(info, R.id.person_score_view));
		assertEquals("添加标签", text(info, R.id.person_tags_view));

		click(info, R.id.person_tag_row);
		ShadowActivity.IntentForResult open = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("activity.llyun.tageditactivity", open.intent.getAction());
		// The editor is built from a copy of the captured intent, because Robolectric does not
		// launch started activities.
		TagEditActivity editor = Robolectric.buildActivity(TagEditActivity.class, new Intent(open.intent)).setup().get();
		// Tag views use their ids, so waiting for id 2 means the new-tag list has loaded.
		await(() -> editor.findViewById(R.id.newtag_list_layout).findViewById(2) != null);
		editor.findViewById(R.id.newtag_list_layout).findViewById(2).performClick(); // 电影
		click(editor, R.id.submit_view);
		await(editor::isFinishing);
		// Results are not delivered on their own here. The editor's code and intent are passed
		// back to the profile under the request intent.
		shadowOf(info).receiveResult(open.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		assertEquals("电影", text(info, R.id.person_tags_view));
		// With the static instance cleared, the next getInstance builds afresh, so the new screen
		// shows the tag only if it was stored.
		ReflectionHelpers.setStaticField(AccountManager.class, "instance", null); // the app starts again
		assertEquals("电影", text(start(PersonInfoActivity.class, "activity.llyun.personInfoActivity"),
				R.id.person_tags_view));

		click(info, R.id.person_edit_row);
		assertEquals(PersonInfoListActivity.class.getName(),
				shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void listScreenEditsBirthdayJobAndPhotoAndSavesThem() throws Exception {
		PersonInfoListActivity list = start(PersonInfoListActivity.class, null);
		click(list, R.id.person_birthday_row);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero: 2 is March, which gives "1990-03-25".
		date.updateDate(1990, 2, 25);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> !date.isShowing());
		assertEquals("1990-03-25", list.birthdayView.getText().toString());
		// Star sign and zodiac are both derived from the chosen date.
		assertEquals("白羊座", text(list, R.id.person_star_view));
		assertEquals("马", text(list, R.id.person_zodiac_view));

		click(list, R.id.person_job_row);
		AlertDialog jobs = ShadowAlertDialog.getLatestAlertDialog();
		ListView jobList = (ListView) shadowOf(jobs).getView();
		// Position 1 chooses the second job.
		jobList.performItemClick(null, 1, 1);
		jobList.layout(0, 0, 480, 800); // the frame that redraws the list with the new choice
		TypedValue dialog = new TypedValue();
		jobs.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, dialog, true);
		double name = Color.luminance(((TextView) jobList.getChildAt(0).findViewById(R.id.job_name_view))
				.getCurrentTextColor()) + 0.05, ground = Color.luminance(dialog.data) + 0.05;
		// The ratio is the lighter luminance over the darker, each plus 0.05. Black on white, for
		// example, gives 1.05 / 0.05 = 21.
		assertTrue(Math.max(name, ground) / Math.min(name, ground) >= 4.5); // readable: the contrast asked of text
		jobs.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> !jobs.isShowing());
		assertEquals("IT/互联网", text(list, R.id.person_job_view));

		click(list, R.id.person_photo_row);
		// Item 0 asks for content through ACTION_GET_CONTENT with request code 6.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals(6, pick.requestCode);
		// With storage removed, choosing item 1 ends in the no-SD-card toast and starts nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(list, R.id.person_photo_row);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("抱歉~您的手机还没有插入SD卡", toast());

		click(list, R.id.title_bar_right_btn_id);
		await(list::isFinishing);
		JSONObject account = TestServer.state().account();
		// The four saved values are joined into one string so that a mismatch shows all of them at
		// once.
		assertEquals("1990-03-25 2 3 11", account.getString("birthday") + " " + account.getInt("jobId") + " "
				+ account.getInt("starId") + " " + account.getInt("zodiacId"));
	}
}
