/*
 * Drives the flow package exchange screen under Robolectric against TestServer, whose state the
 * tests both seed and read back after each action. Each test opens the screen for a package id
 * through open, which waits for the detail fragment to finish loading. It then taps the exchange
 * button and checks toasts, started activities, and the server's coins and stock. The records tab
 * is read through FlowOrderActivityTest.rows, the same counter the order screen's test uses. login
 * in setUp must run first, because the balances asserted (450 after a 50-coin exchange, so 500
 * before) belong to the logged-in user.
 */
package com.ixdera.share.activity.flow;

import static com.ixdera.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.TestServer;
import com.ixdera.share.service.AppActService;
import com.ixdera.util.Crypto;
import com.tele.nj.llyun.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowExchangeActivityTest {

	private FlowExchangeActivity a;
	private View detail;

	@Before
	public void setUp() {
		login();
	}

	/**
	 * Builds the screen with the package id as the "id" extra and keeps the first fragment's view
	 * as the detail. It then blocks until detail_layout turns visible, which marks the end of the
	 * load. Calling it again replaces both fields, as
	 * refusesShortCoinsAndOpenConditionsBeforeAsking does when it opens 203 and then 204.
	 */
	private void open(int id) {
		a = Robolectric.buildActivity(FlowExchangeActivity.class,
				new Intent("activity.llyun.flowexchangeactivity").putExtra("id", id)).setup().get();
		detail = ((FlowChangeDetailFragment) a.fragments.get(0)).getView();
		await(() -> detail.findViewById(R.id.detail_layout).getVisibility() == View.VISIBLE);
	}

	private void exchange() {
		// The client-side checks, such as coins and open conditions, and the exchange request
		// itself all start from this click.
		detail.findViewById(R.id.immediately_change_view).performClick();
	}

	@Test
	public void exchangingDeductsCoinsAndStockThenRefusesARepeat() throws Exception {
		// Package 201 costs 50 coins, has 20 in stock and no open conditions, so the condition
		// layout stays gone; three other packages are listed as recommendations.
		open(201);
		assertEquals("5M流量", text(detail, R.id.title_view));
		assertEquals("兑换需50云币", text(detail, R.id.change_score));
		assertEquals("20", text(detail, R.id.residue_view));
		assertEquals(View.GONE, detail.findViewById(R.id.condition_layout).getVisibility());
		assertEquals(3, ((LinearLayout) detail.findViewById(R.id.recommend_flow_view)).getChildCount());

		// A successful exchange opens the success page with the package id as "objId". It takes 50
		// coins from the balance (500 to 450) and one unit from stock (20 to 19). The detail then
		// shows the new stock and relabels the button as already exchanged.
		exchange();
		Intent success = awaitStarted();
		assertEquals("activity.llyun.successactivity", success.getAction());
		assertEquals(201, success.getIntExtra("objId", 0));
		assertEquals(450, TestServer.state().score());
		assertEquals(19, TestServer.state().find("flows", "id", 201).getInt("stock"));
		assertEquals("19", text(detail, R.id.residue_view));
		assertEquals("已兑换", text(detail, R.id.immediately_change_view));

		// A second tap is refused with a toast, and the balance staying at 450 shows that no
		// second charge reached the server.
		exchange();
		assertEquals("已兑换，不能重复兑换~", toast());
		assertEquals(450, TestServer.state().score());

		// the records tab shows the new exchange first, 13 rows in two pages
		a.findViewById(R.id.flow_bag_list_tab_id).performClick();
		View records = a.recordsFragment.getView();
		// The first page holds 10 of the 13 records.
		await(() -> FlowOrderActivityTest.rows(records) == 10);
		assertEquals("共13条", text(records, R.id.total_count_view));
		PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.pull_refresh_list);
		// Invoking the refresh listener directly, rather than pulling, loads the remaining 3 rows.
		a.recordsFragment.refreshListener.onRefresh(list);
		await(() -> FlowOrderActivityTest.rows(records) == 13);
	}

	@Test
	public void theRecordsTabKeepsItsPackageAndReloadsAfterAnExchange() {
		open(201);
		a.findViewById(R.id.flow_bag_list_tab_id).performClick();
		View records = a.recordsFragment.getView();
		// Opening FlowOrderActivity for package 101 between pages must not redirect this list: the
		// pull-up still brings package 201's records, 12 in all before the exchange.
		await(() -> FlowOrderActivityTest.rows(records) == 10);
		// another package's records, opened meanwhile, leave this list's next page alone
		Robolectric.buildActivity(FlowOrderActivity.class, new Intent().putExtra("id", 101)).create();
		pullUp(records.findViewById(R.id.pull_refresh_list));
		await(() -> FlowOrderActivityTest.rows(records) == 12);
		// the exchange drops the held rows, so the tab shows it on the next visit
		a.findViewById(R.id.flow_bag_info_id).performClick();
		exchange();
		awaitStarted();
		a.findViewById(R.id.flow_bag_list_tab_id).performClick();
		await(() -> "共13条".equals(text(records, R.id.total_count_view)));
	}

	@Test
	public void aTapWhileARecommendedPackageLoadsDoesNothing() {
		open(201);
		((LinearLayout) detail.findViewById(R.id.recommend_flow_view)).getChildAt(0).performClick();
		// This tap lands while the recommended package is still loading, so it must start nothing.
		exchange();
		await(() -> !"5M流量".equals(text(detail, R.id.title_view)));
		// The check runs only after the title has changed away from 201's, so the load had time to
		// finish.
		assertNull(started());
	}

	@Test
	public void refusesShortCoinsAndOpenConditionsBeforeAsking() throws Exception {
		// Package 203 costs more than the balance and is refused by toast; 204 shows open
		// conditions and is refused with a request to finish the task first. Neither refusal opens
		// a page.
		open(203);
		exchange();
		assertEquals("您的云币余额不足,先去赚点云币吧!", toast());
		open(204);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.condition_layout).getVisibility());
		exchange();
		assertEquals("请先完成任务再兑换", toast());
		assertNull(started());
	}

	@Test
	public void aRefusalFromTheServerOpensTheFailPage() throws Exception {
		open(201);
		// Lowering the balance from 500 to 20 after the screen has loaded leaves it below the
		// 50-coin price. The test expects the server to refuse: the fail page opens with the
		// server's message in "desc", and stock stays at 20.
		TestServer.state().addScore(-480);
		exchange();
		Intent fail = awaitStarted();
		assertEquals("activity.llyun.failactivity", fail.getAction());
		assertEquals("您的云币余额不足,先去赚点云币吧!", fail.getStringExtra("desc"));
		assertEquals(20, TestServer.state().find("flows", "id", 201).getInt("stock"));
	}

	@Test
	public void anActivatedAppDropsItsConditionAndTheExchangeGoesThrough() throws Exception {
		// package 204 asks for the activation of app 11 only
		JSONArray cond = new JSONArray().put(new JSONObject().put("objId", 11).put("objName", "激活云阅读"));
		// Replaces 204's conditions with that single entry, so exactly one condition tag is shown.
		TestServer.state().find("flows", "id", 204).put("conditions", cond);
		open(204);
		assertEquals(1, ((LinearLayout) detail.findViewById(R.id.newtag_list_layout)).getChildCount());

		// Starts AppActService as an activation report for app 11, with a 20-coin reward and a key
		// made by Crypto.encrypt of the id. The detail then hides its condition layout.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), AppActService.class)
				.putExtra("pkg", "com.example.read").putExtra("appId", 11).putExtra("score", 20)
				.putExtra("appName", "云阅读").putExtra("optName", "激活").putExtra("groomType", 1)
				.putExtra("processType", 1).putExtra("key", Crypto.encrypt("11"));
		Robolectric.buildService(AppActService.class, start).create().startCommand(0, 1);
		await(() -> detail.findViewById(R.id.condition_layout).getVisibility() == View.GONE);
		// The reward raises the balance from 500 to 520 and the server clears 204's conditions.
		// The exchange then goes through and leaves 370, so 204 costs 150.
		assertEquals(520, TestServer.state().score());
		assertEquals(0, TestServer.state().find("flows", "id", 204).getJSONArray("conditions").length());

		exchange();
		Intent success = awaitStarted();
		assertEquals("activity.llyun.successactivity", success.getAction());
		assertEquals(370, TestServer.state().score());
	}

	/** Waits for the next activity the app starts. */
	private static Intent awaitStarted() {
		// A one-element array carries the result out of the lambda, which cannot assign a local;
		// await polls until started() returns an intent.
		final Intent[] got = new Intent[1];
		await(() -> (got[0] = started()) != null);
		return got[0];
	}
}
