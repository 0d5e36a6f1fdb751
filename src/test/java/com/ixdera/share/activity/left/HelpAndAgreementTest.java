/*
 * Covers the three help screens: the help-centre list, the common-problems list, and the agreement
 * text with an inline picture. Both lists come from TestServer and fill after a request, so their
 * counts are awaited before any row is built. The agreement reads bundled text, needs no server,
 * and is started by class with a null action.
 */
package com.ixdera.share.activity.left;

import static com.ixdera.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.TestServer;
import com.tele.nj.llyun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpAndAgreementTest {

	@Test
	public void helpCentreListsItemsAndOpensTheirPictures() throws Exception {
		TestServer.start();
		HelpCenterActivity activity = start(HelpCenterActivity.class, "activity.llyun.helpcenteractivity");
		ListView list = (ListView) activity.findViewById(R.id.listView);
		ListAdapter rows = list.getAdapter();
		// The adapter fills after the request, so the count is polled until the server's two items
		// are there.
		await(() -> rows.getCount() == 2);
		View second = row(rows, 1, list);
		assertEquals("如何赚云币？", text(second, R.id.help_title_view));
		assertEquals("签到、邀请好友、分享文章", text(second, R.id.help_text_view));
		second.findViewById(1).performClick(); // the adapter gives the look icon its position as id
		Intent pics = shadowOf(activity).getNextStartedActivity();
		assertEquals("activity.llyun.picactivity", pics.getAction());
		// The picture URL points at TestServer's loopback host. Index 0 opens the viewer at the
		// first picture of that single string.
		assertEquals("http://127.0.0.1:18080/img/help2.png", pics.getStringExtra("pics"));
		assertEquals(0, pics.getIntExtra("index", -1));
	}

	@Test
	public void commonProblemsListQuestionsAndAnswers() throws Exception {
		TestServer.start();
		CommonProblemActivity activity = start(CommonProblemActivity.class, "activity.llyun.commonproblemactivity");
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// The server holds three questions, and the first row pairs each question with its answer.
		await(() -> list.getAdapter().getCount() == 3);
		View first = row(list.getAdapter(), 0, list);
		assertEquals("云币有什么用？", text(first, R.id.ask_view));
		assertEquals("云币可以在流量云里兑换流量包和礼品。", text(first, R.id.answer_view));
	}

	@Test
	public void agreementShowsTheAssetWithItsPicture() throws Exception {
		TreatyContentActivity activity = start(TreatyContentActivity.class, null);
		assertEquals("用户协议", text(activity, R.id.the_title_bar_text_id));
		Spanned text = (Spanned) ((TextView) activity.findViewById(R.id.contentView)).getText();
		assertTrue(text.toString().contains("流量云用户协议"));
		// Exactly one ImageSpan must be embedded, and its drawable must come from the icon_default
		// resource.
		ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(1, images.length);
		assertEquals(R.drawable.icon_default, shadowOf(images[0].getDrawable()).getCreatedFromResId());
	}
}
