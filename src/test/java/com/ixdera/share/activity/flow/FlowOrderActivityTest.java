/*
 * Drives the flow order screen for a package under Robolectric, reading the detail fragment and
 * the records tab only after their loads finish. The tests cover the detail and its order action,
 * swapping in a recommended package, opening from a message with back navigation, and a load that
 * fails. rows is also used by FlowExchangeActivityTest, so changing it affects both. login in
 * setUp comes first so that requests run as the test user.
 */
package com.ixdera.share.activity.flow;

import static com.ixdera.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.Screens;
import com.ixdera.account.AccountManager;
import com.tele.nj.llyun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlowOrderActivityTest {

	@Before
	public void setUp() {
		login();
	}

	@Test
	public void showsTheOrderDetailRecordsAndOrderAction() {
		FlowOrderActivity a = Robolectric.buildActivity(FlowOrderActivity.class,
				new Intent("activity.llyun.orderflowactivity").putExtra("id", 101)).setup().get();
		View detail = ((FlowOrderDetailFragment) a.fragments.get(0)).getView();
		await(() -> detail.findViewById(R.id.detail_layout).getVisibility() == View.VISIBLE);
		assertEquals("10M省内流量包", text(detail, R.id.title_view));
		assertEquals("可领0云币", text(detail, R.id.score_view));
		LinearLayout rows = (LinearLayout) detail.findViewById(R.id.flow_desc_view);
		// Package 101 lists two description rows; the second is checked by its text.
		assertEquals(2, rows.getChildCount());
		assertEquals("仅限本机号码使用", text(rows.getChildAt(1), R.id.itemTextView));
		// the other packages of category 1
		assertEquals(2, ((LinearLayout) detail.findViewById(R.id.recommend_flow_view)).getChildCount());

		// Ordering does not buy directly. It opens the confirm screen with the package as "flowId"
		// and its price as a string, "2元".
		detail.findViewById(R.id.immediately_change_view).performClick();
		Intent sure = started();
		assertEquals("activity.llyun.flowordersureactivity", sure.getAction());
		assertEquals(101, sure.getIntExtra("flowId", 0));
		assertEquals("2元", sure.getStringExtra("price"));

		// the records tab loads the orders of this package
		a.findViewById(R.id.flow_bag_list_tab_id).performClick();
		View records = a.recordsFragment.getView();
		// The total label stays empty until the records arrive, so the wait is on any text; this
		// package has exactly 1 order.
		await(() -> text(records, R.id.total_count_view).length() > 0);
		assertEquals("共1条", text(records, R.id.total_count_view));
		assertEquals(1, rows(records));
	}

	/** The record rows the list shows (without the pull views around them). */
	static int rows(View records) {
		// Screens.rows returns the adapter behind the pull-to-refresh wrapper, and its count is
		// taken as the number of record rows.
		return Screens.rows((PullToRefreshListView) records.findViewById(R.id.pull_refresh_list)).getCount();
	}

	@Test
	public void aRecommendedPackageReplacesTheDetail() {
		FlowOrderActivity a = Robolectric.buildActivity(FlowOrderActivity.class,
				new Intent("activity.llyun.orderflowactivity").putExtra("id", 101)).setup().get();
		View detail = ((FlowOrderDetailFragment) a.fragments.get(0)).getView();
		await(() -> detail.findViewById(R.id.detail_layout).getVisibility() == View.VISIBLE);
		((LinearLayout) detail.findViewById(R.id.recommend_flow_view)).getChildAt(1).performClick();
		detail.findViewById(R.id.immediately_change_view).performClick(); // while it loads: nothing
		// Nothing starts because the chosen package is still loading; the following wait confirms
		// the detail switches to the second recommendation.
		assertNull(started());
		await(() -> "70M全国流量包".equals(text(detail, R.id.title_view)));
	}

	@Test
	public void openedFromAMessageItMarksItReadAndBackReturnsToTheList() {
		AccountManager am = AccountManager.getInstance(app());
		// Marks message 77 unread first, so opening the screen with "msgId" 77 must lower the
		// count by exactly one.
		am.updateUnread(77, 1);
		int unread = am.getMessageCount();
		FlowOrderActivity a = Robolectric.buildActivity(FlowOrderActivity.class, new Intent("activity.llyun.orderflowactivity")
				.putExtra("id", 101).putExtra("msgId", 77).putExtra("sendType", 2).putExtra("redirectFlag", 1)
				.putExtra("clickIndex", 3)).setup().get();
		assertEquals(unread - 1, am.getMessageCount());
		// Back arrives as a key event to onKeyDown. Opened from a message, the screen starts the
		// message list with the given "clickIndex" and "redirectType" 7, then finishes.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
		Intent list = started();
		assertEquals("activity.llyun.messagelistactivity", list.getAction());
		assertEquals(3, list.getIntExtra("clickIndex", 0));
		assertEquals(7, list.getIntExtra("redirectType", 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void aFailedLoadClosesTheScreen() {
		FlowOrderActivity a = Robolectric.buildActivity(FlowOrderActivity.class,
				new Intent("activity.llyun.orderflowactivity").putExtra("id", 999)).setup().get();
		// Id 999 is unknown to the server, so the load fails; the screen finishes and shows the
		// server's message as a toast.
		await(() -> a.isFinishing());
		assertEquals("流量包不存在: 999", toast());
	}
}
