/*
 * Checks that the success and fail result pages show the title, result and description passed in
 * their intents, and that both pages finish on back. The success page also forwards its extras to
 * the share dialog.
 */
package com.ixdera.share.activity.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tele.nj.llyun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ResultPagesTest {

	/** The title, result and description lines of a result page. */
	private static String shown(Activity a) {
		// The three texts are joined with bars, so a single assertion compares all of them in
		// order.
		return ((TextView) a.findViewById(R.id.the_title_bar_text_id)).getText() + "|"
				+ ((TextView) a.findViewById(R.id.result_view)).getText() + "|"
				+ ((TextView) a.findViewById(R.id.desc_view)).getText();
	}

	@Test
	public void successAndFailShowWhatTheyWereGivenShareAndGoBack() {
		SuccessActivity s = Robolectric.buildActivity(SuccessActivity.class, new Intent("activity.llyun.successactivity")
				.putExtra("objName", "5M流量").putExtra("result", "兑换成功").putExtra("desc", "24小时内到账")
				.putExtra("url", "http://u").putExtra("source", 205).putExtra("objId", 201)).setup().get();
		assertEquals("5M流量|兑换成功|24小时内到账", shown(s));
		s.findViewById(R.id.share_view).performClick();
		Intent share = shadowOf(s).getNextStartedActivity();
		assertEquals("activity.llyun.sharedialogactivity", share.getAction());
		// The success page renames its extras for the share dialog: source becomes sourceCode,
		// objId becomes id, and url is passed unchanged.
		assertEquals(205, share.getIntExtra("sourceCode", 0));
		assertEquals(201, share.getIntExtra("id", 0));
		assertEquals("http://u", share.getStringExtra("url"));
		s.findViewById(R.id.title_bar_back_btn_id).performClick();
		assertTrue(s.isFinishing());

		// The fail page takes its title from the title extra, whereas the success page takes it
		// from objName.
		FailActivity f = Robolectric.buildActivity(FailActivity.class, new Intent("activity.llyun.failactivity")
				.putExtra("title", "兑换").putExtra("result", "兑换失败").putExtra("desc", "云币不足")).setup().get();
		assertEquals("兑换|兑换失败|云币不足", shown(f));
		f.findViewById(R.id.title_bar_back_btn_id).performClick();
		assertTrue(f.isFinishing());
	}
}
