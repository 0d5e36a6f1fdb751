/*
 * Tests the message list against the server's messages: paging with the tip, opening rows by type,
 * marking read, long-press delete, refresh, mark-all and clear with its empty view. open builds
 * the screen and waits for a given row count; title reads a row through the adapter with the
 * header offset, and tap and opensRead check each started screen and that opening it marks the
 * message read on the server. Tests edit message objects in the server state, then check both
 * their status bits and the row colours.
 */
package com.ixdera.share.activity.index;

import static com.ixdera.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.Screens;
import com.ixdera.TestServer;
import com.ixdera.share.activity.common.NotifiDetailsActivity;
import com.ixdera.share.activity.flow.FlowExchangeActivity;
import com.ixdera.share.activity.flow.FlowOrderActivity;
import com.ixdera.share.activity.gift.GiftDrawActivity;
import com.tele.nj.llyun.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

	private MessageListActivity a;
	private PullToRefreshListView list;
	/**
	 * Inner ListView of the pull list; its adapter has the pull header at position 0, which is why
	 * title and tap shift positions by one.
	 */
	private ListView lv;

	@Before
	public void setUp() {
		login();
	}

	private void open(int rows) {
		a = Robolectric.buildActivity(MessageListActivity.class,
				new Intent("activity.llyun.messagelistactivity")).setup().get();
		list = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_list);
		lv = list.getRefreshableView();
		// Waiting for the exact count lets each test start only after the first page is in.
		await(() -> rows() == rows);
	}

	private int rows() {
		return Screens.rows(list).getCount();
	}

	/** The title shown on row i (list positions run one ahead: the pull header). */
	private TextView title(int i) {
		return (TextView) lv.getAdapter().getView(i + 1, null, lv).findViewById(R.id.title_view);
	}

	@Test
	public void listsPagesWithTipAndStopsAtTheLastPage() {
		open(10);
		assertEquals("好友索取云币", title(0).getText().toString());
		TextView tip = (TextView) a.findViewById(R.id.tip_view);
		assertEquals(View.VISIBLE, tip.getVisibility());
		assertEquals("消息保留30天，请及时处理", tip.getText().toString());
		// Pages hold 10, 10 and 3 messages, so counts go 10, 20, 23, and pulling is turned off
		// after the short last page.
		a.refreshListener.onRefresh(list); // what a pull-up calls
		await(() -> rows() == 20);
		a.refreshListener.onRefresh(list);
		await(() -> rows() == 23);
		assertEquals("系统通知23", title(22).getText().toString());
		assertEquals(PullToRefreshBase.Mode.DISABLED, list.getMode());
	}

	@Test
	public void tappingOpensByTypeAndRedirectAndMarksRead() throws Exception {
		// Message 9 is switched to redirectType 2 with its own url, so it opens the in-app browser
		// with that url.
		TestServer.state().find("messages", "id", 9).put("redirectType", 2).put("url", "http://h/p?a=1");
		open(10);
		// Position 7 is message id 7 because of the header; its ACTION_VIEW intent carries the
		// link as data.
		lv.performItemClick(null, 7, 0); // id 7: outside link, unread
		Intent i = started();
		assertEquals(Intent.ACTION_VIEW + " http://example.com/news/7", i.getAction() + " " + i.getDataString());
		// Bit 1 of status marks a message read; the other bits are masked off.
		await(() -> (TestServer.state().find("messages", "id", 7).optInt("status") & 1) == 1);
		Intent notice = tap(4, "notifidetailactivity");
		assertTrue(notice.getBooleanExtra("isShow", false));
		Intent gift = tap(6, "giftdrawactivity");
		assertEquals(1, gift.getIntExtra("giftId", 0));
		Intent exchange = tap(5, "flowexchangeactivity");
		assertEquals(201, exchange.getIntExtra("id", 0));
		Intent order = tap(8, "orderflowactivity");
		assertEquals(103, order.getIntExtra("id", 0));
		assertEquals(20, tap(1, "scoretogglehandleactivity").getIntExtra("score", 0));
		Intent web = tap(9, "buyviewactivity");
		assertEquals("http://h/p?a=1", web.getStringExtra("url"));
		assertTrue(web.hasExtra("msgStatus"));

		// each detail screen loads with its msgId, which leaves the message read after a reload
		TestServer.state().find("messages", "id", 6).put("status", 0);
		TestServer.state().find("messages", "id", 8).put("status", 0);
		opensRead(NotifiDetailsActivity.class, notice, 4);
		opensRead(GiftDrawActivity.class, gift, 6);
		opensRead(FlowExchangeActivity.class, exchange, 5);
		opensRead(FlowOrderActivity.class, order, 8);
		// The right title button opens the menu whose refresh item reloads the list.
		a.findViewById(R.id.title_bar_right_btn_id).performClick();
		a.findViewById(R.id.refresh_layout).performClick();
		await(() -> rows() == 10 && title(4).getCurrentTextColor() == a.getResources().getColor(R.color.msg_title_read));
		for (int id : new int[] {4, 5, 6, 8}) {
			// On page 1, row id - 1 holds message id.
			assertEquals(a.getResources().getColor(R.color.msg_title_read), title(id - 1).getCurrentTextColor());
		}
	}

	/** Opens the screen a tap started and waits until the stand-in has marked message id read. */
	private void opensRead(Class<? extends android.app.Activity> screen, Intent i, int id) {
		Robolectric.buildActivity(screen, i).setup();
		await(() -> (TestServer.state().find("messages", "id", id).optInt("status") & 1) == 1);
	}

	/** Taps message id (row id-1 of page 1) and checks the screen it opens. */
	private Intent tap(int id, String action) {
		lv.performItemClick(null, id, 0);
		Intent i = started();
		assertEquals("activity.llyun." + action, i.getAction());
		// clickIndex is the row index, one less than the list position; the default of -9 makes a
		// missing extra fail.
		assertEquals(id - 1, i.getIntExtra("clickIndex", -9));
		return i;
	}

	@Test
	public void longPressDeletesRefreshReloadsMarkAllAndClearShowsTheEmptyViewUntilDataComes() throws Exception {
		open(10);
		// Position 4 is message id 4 because of the header.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 4, 0); // id 4, a notice
		clickDialog("确定");
		await(() -> rows() == 9);
		assertNull(TestServer.state().find("messages", "id", 4));
		// With id 4 gone, id 5 moves up to row 3.
		assertEquals("流量兑换上新", title(3).getText().toString());

		TestServer.state().find("messages", "id", 1).put("title", "新的标题");
		a.findViewById(R.id.title_bar_right_btn_id).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.message_dialog_layout).getVisibility());
		a.findViewById(R.id.refresh_layout).performClick();
		// Refresh reloads from the server, so the changed title of message 1 appears in row 0.
		await(() -> rows() == 10 && "新的标题".equals(title(0).getText().toString()));

		a.findViewById(R.id.sign_layout).performClick();
		// Mark-all must set the read bit on every message on the server.
		await(() -> {
			JSONArray all = TestServer.state().list("messages");
			for (int k = 0; k < all.length(); k++) {
				if ((all.getJSONObject(k).optInt("status") & 1) == 0) {
					return false;
				}
			}
			return true;
		});
		assertEquals(a.getResources().getColor(R.color.msg_title_read), title(1).getCurrentTextColor());

		// Kept before clearing so it can be put back later.
		JSONObject first = TestServer.state().find("messages", "id", 1);
		a.findViewById(R.id.clear_layout).performClick();
		clickDialog("确定");
		await(() -> a.findViewById(R.id.list_layout).findViewWithTag("empty_view") != null);
		assertEquals(0, TestServer.state().list("messages").length());
		assertEquals(0, rows());
		View empty = a.findViewById(R.id.list_layout).findViewWithTag("empty_view");
		// The empty view must be visible and laid out, not only attached.
		await(() -> empty.isShown() && empty.getHeight() > 0);

		TestServer.state().list("messages").put(first);
		a.findViewById(R.id.refresh_layout).performClick();
		// With one message back, a refresh shows the list again and hides the empty view.
		await(() -> rows() == 1 && lv.isShown() && !empty.isShown());
	}
}
