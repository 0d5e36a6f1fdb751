/*
 * Tests of the flow package screen, which holds one list fragment per tab, each an expandable list
 * of package groups. The first tab loads at start; the others load when their tab is first shown,
 * the second with an ad flipper and the third with a text banner. Rows open the order screen or
 * the exchange screen, and already-exchanged packages show a different button. An empty category
 * shows an empty view until packages arrive on a later reload.
 */
package com.ixdera.share.activity.flow;

import static com.ixdera.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixdera.TestServer;
import com.tele.nj.llyun.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlowActivityTest {

	@Before
	public void setUp() {
		login();
	}

	private static ExpandableListView list(FlowActivity a, int tab) {
		// Each tab's list lives in its fragment's view, so the fragment must already have created
		// that view.
		return (ExpandableListView) ((FlowListFragment) a.fragments.get(tab)).getView().findViewById(R.id.flow_list);
	}

	/** Taps the package at (group, child) as the list shows it. */
	private static Intent tap(ExpandableListView list, int group, int child) {
		// Builds a fresh row with no convertView, taps its item layout and returns the intent this
		// started.
		View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
		row.findViewById(R.id.item_layout).performClick();
		return started();
	}

	@Test
	public void tabsListTheirCategoryAndOpenOrderOrExchange() throws Exception {
		FlowActivity a = Robolectric.buildActivity(FlowActivity.class, new Intent("activity.llyun.flowactivity"))
				.setup().get();
		// The fragment fills its list after the server answers, so the test waits for groups
		// before inspecting them.
		await(() -> list(a, 0).getExpandableListAdapter().getGroupCount() > 0);
		ExpandableListView first = list(a, 0);
		// category 1: 省内流量 (101, 102), 全国流量 (103), all groups expanded, no ad area
		assertEquals(2, first.getExpandableListAdapter().getGroupCount());
		// Every group starts expanded, so child rows can be read without expanding them first.
		assertTrue(first.isGroupExpanded(1));
		assertEquals(View.GONE, ((FlowListFragment) a.fragments.get(0)).getView().findViewById(R.id.ad_layout)
				.getVisibility());
		View row = first.getExpandableListAdapter().getChildView(0, 1, false, null, first);
		assertEquals("30M省内流量包", text(row, R.id.name_view));
		// An order package shows its reward, which is 0 for this package.
		assertEquals("订购可得0", text(row, R.id.score_view));
		// Group 1, child 0 is the national package 103, whose name is passed along with its id.
		Intent order = tap(first, 1, 0);
		assertEquals("activity.llyun.orderflowactivity", order.getAction());
		assertEquals(103, order.getIntExtra("id", 0));
		assertEquals("70M全国流量包", order.getStringExtra("flowName"));

		// the second tab loads when shown: exchange packages, with the flow ads
		a.findViewById(R.id.flow_tab_second_id).performClick();
		// The second tab's list stays empty until the tab is clicked and its packages load.
		await(() -> list(a, 1).getExpandableListAdapter().getGroupCount() > 0);
		ExpandableListView second = list(a, 1);
		assertEquals(2, second.getExpandableListAdapter().getGroupCount());
		View ad = ((FlowListFragment) a.fragments.get(1)).getView().findViewById(R.id.ad_view);
		assertEquals(View.VISIBLE, ad.getVisibility());
		// The second tab's ad area is visible and its flipper holds two ads.
		assertEquals(2, ((ViewFlipper) ad.findViewById(R.id.ad_flipper)).getChildCount());
		row = second.getExpandableListAdapter().getChildView(0, 0, false, null, second);
		// Exchange packages show the coin cost instead of a reward.
		assertEquals("兑换需50", text(row, R.id.score_view));
		Intent exchange = tap(second, 0, 0);
		assertEquals("activity.llyun.flowexchangeactivity", exchange.getAction());
		assertEquals(201, exchange.getIntExtra("id", 0));
	}

	@Test
	public void anExchangedPackageShowsItsStateAndTheThirdTabABanner() throws Exception {
		// Recording an exchange of package 201 on the server makes that package show the exchanged
		// button.
		TestServer.state().list("exchanges").put(new JSONObject().put("flowId", 201));
		FlowActivity a = Robolectric.buildActivity(FlowActivity.class, new Intent("activity.llyun.flowactivity"))
				.setup().get();
		a.findViewById(R.id.flow_tab_second_id).performClick();
		await(() -> list(a, 1).getExpandableListAdapter().getGroupCount() > 0);
		ExpandableListView second = list(a, 1);
		View done = second.getExpandableListAdapter().getChildView(0, 0, false, null, second);
		View open = second.getExpandableListAdapter().getChildView(0, 1, false, null, second);
		assertEquals(R.drawable.flow_changed_btn, shadowOf(done.findViewById(R.id.btn_view).getBackground())
				.getCreatedFromResId());
		assertEquals(R.drawable.flow_change_btn, shadowOf(open.findViewById(R.id.btn_view).getBackground())
				.getCreatedFromResId());

		a.findViewById(R.id.flow_tab_third_id).performClick();
		await(() -> list(a, 2).getExpandableListAdapter().getGroupCount() > 0);
		LinearLayout adLayout = (LinearLayout) ((FlowListFragment) a.fragments.get(2)).getView()
				.findViewById(R.id.ad_layout);
		// The banner is the last child of the ad layout, and tapping it opens its link through the
		// url extra.
		View banner = adLayout.getChildAt(adLayout.getChildCount() - 1);
		assertEquals("夜间流量包上线，闲时上网更划算", ((TextView) banner).getText().toString());
		banner.performClick();
		assertEquals("http://example.com/flow/night", started().getStringExtra("url"));
	}

	@Test
	public void anEmptyTabShowsTheEmptyViewUntilItsPackagesCome() throws Exception {
		// The original package list is kept aside so it can be restored for the reload later in
		// the test.
		JSONArray flows = TestServer.state().list("flows");
		TestServer.state().root.put("flows", new JSONArray());
		FlowActivity a = Robolectric.buildActivity(FlowActivity.class, new Intent("activity.llyun.flowactivity"))
				.setup().get();
		View tab = ((FlowListFragment) a.fragments.get(0)).getView();
		await(() -> find(tab, "暂无数据") != null);
		View empty = find(tab, "暂无数据");
		// The empty view must be both shown and laid out with a height, not just present.
		await(() -> empty.isShown() && empty.getHeight() > 0);

		TestServer.state().root.put("flows", flows);
		a.findViewById(R.id.flow_tab_second_id).performClick();
		// Switching away and back reloads the first tab, which now receives the restored packages
		// and hides the empty view.
		a.findViewById(R.id.flow_tab_first_id).performClick();
		await(() -> list(a, 0).getExpandableListAdapter().getGroupCount() == 2 && list(a, 0).isShown()
				&& !empty.isShown());
	}
}
