/*
 * Tests of the notice detail screen, opened from the inbox or directly by message id. The first
 * test follows an HTML notice with an inline image from the inbox to its detail page, collects its
 * reward and sends the handled status back to the inbox row. The second shows that an
 * already-collected notice refuses to pay again and that its back button goes home.
 */
package com.ixdera.share.activity.common;

import static com.ixdera.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.TestServer;
import com.ixdera.share.activity.index.MessageListActivity;
import com.tele.nj.llyun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotifiDetailsActivityTest {

	@Before
	public void setUp() {
		login();
	}

	@Test
	public void showsNoticeCollectsScoreAndReturnsDealStatusToTheInbox() throws Exception {
		// The img src is the numeric id of a drawable resource, so the content should render with
		// exactly one ImageSpan.
		TestServer.state().find("messages", "id", 4).put("content", "奖励<img src=\"" + R.drawable.icon_default + "\">");
		ActivityController<MessageListActivity> inbox = Robolectric.buildActivity(MessageListActivity.class,
				new Intent("activity.llyun.messagelistactivity")).setup();
		ListView lv = ((PullToRefreshListView) inbox.get().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// More than ten rows means the inbox has loaded. The same position is reread at the end to
		// check its read colour.
		await(() -> lv.getAdapter().getCount() > 10);
		lv.performItemClick(null, 4, 0);

		// The detail screen is built from the intent the inbox started, so it gets exactly the
		// extras the inbox sent.
		NotifiDetailsActivity d = Robolectric.buildActivity(NotifiDetailsActivity.class, started()).setup().get();
		await(() -> "签到奖励".equals(text(d, R.id.notificat_title_view)));
		Spanned content = (Spanned) ((TextView) d.findViewById(R.id.notifi_content_view)).getText();
		assertEquals(1, content.getSpans(0, content.length(), ImageSpan.class).length);
		assertEquals("领取奖励", text(d, R.id.message_view));
		assertEquals(View.VISIBLE, d.findViewById(R.id.led_beans_btn).getVisibility());

		d.findViewById(R.id.led_beans_btn).performClick();
		// Collecting pays 10 coins on the server: 500 + 10 = 510. The screen then finishes on its
		// own.
		await(() -> TestServer.state().score() == 510);
		await(() -> d.isFinishing());
		assertEquals("成功领取10云币", ShadowToast.getTextOfLatestToast());
		Intent back = started();
		assertEquals("activity.llyun.messagelistactivity", back.getAction());
		assertEquals(1, back.getIntExtra("dealStatus", 0));

		// Delivering dealStatus 1 to the running inbox turns the tapped row's title to the read
		// colour.
		inbox.newIntent(back);
		TextView row = (TextView) lv.getAdapter().getView(4, null, lv).findViewById(R.id.title_view);
		assertEquals(inbox.get().getResources().getColor(R.color.msg_title_read), row.getCurrentTextColor());
	}

	@Test
	public void aCollectedNoticeRefusesASecondCollectAndGoesHome() throws Exception {
		// Status 2 marks the reward as already collected. The screen is opened directly by msgId,
		// without going through the inbox.
		TestServer.state().find("messages", "id", 4).put("status", 2);
		NotifiDetailsActivity d = Robolectric.buildActivity(NotifiDetailsActivity.class,
				new Intent("activity.llyun.notifidetailactivity").putExtra("msgId", 4).putExtra("isShow", true)).setup().get();
		await(() -> "签到奖励".equals(text(d, R.id.notificat_title_view)));
		d.findViewById(R.id.led_beans_btn).performClick();
		await(() -> "云币已领取过了".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(d.isFinishing());
		// A notice opened directly goes to the home screen on back and finishes itself.
		d.findViewById(R.id.title_bar_back_btn_id).performClick();
		assertEquals("activity.llyun.home", started().getAction());
		assertTrue(d.isFinishing());
	}
}
