/*
 * Tests the friends circle list, the recommendation grid and their empty cases against TestServer.
 * The circle loads 10 friends per page, and a tap on a row expands it to the friend's apps. The
 * apps load once per FriendInfo, which also holds the expanded flag, so getView redraws a row's
 * state from that object. Row icons open the give and ask screen with the friend's id, mobile and
 * coins; two top buttons open the recommend and contact screens. described finds icons by content
 * description, and distinct counts the different mobiles on the grid.
 */
package com.ixdera.share.activity.friend;

import static com.ixdera.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.TestServer;
import com.ixdera.parser.FriendInfo;
import com.tele.nj.llyun.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FriendsCircleActivityTest {

	@Before
	public void setUp() {
		login();
	}

	@Test
	public void listsPagesTogglesAppsAndOpensTheCoinScreen() {
		FriendsCircleActivity a = Robolectric.buildActivity(FriendsCircleActivity.class,
				new Intent("activity.llyun.friendscircleactivity")).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_list);
		await(() -> rows(list).getCount() == 10);
		pullUp(list);
		// 12 friends arrive as 10 and then 2, after which pulling is disabled.
		await(() -> rows(list).getCount() == 12);
		assertEquals(12, rows(list).getCount());
		assertEquals(PullToRefreshBase.Mode.DISABLED, list.getMode());

		ListAdapter rows = rows(list);
		ViewGroup parent = list.getRefreshableView();
		View row = rows.getView(1, null, parent);
		assertEquals("小红", text(row, R.id.name_view));
		assertEquals("125云币", text(row, R.id.score_view));
		// Row 1 is the friend with user id 2002 and 125 coins, as the give and ask intents below
		// confirm.
		FriendInfo friend = (FriendInfo) rows.getItem(1);
		row.findViewById(R.id.friend_info_text).performClick();
		// The first tap requests this friend's apps; isHobbiesLoaded turns true once the two have
		// arrived.
		await(friend::isHobbiesLoaded);
		LinearLayout apps = (LinearLayout) row.findViewById(R.id.friends_hobby_container);
		assertEquals(2, apps.getChildCount());
		assertTrue(find(apps, "天翼导航") != null && find(apps, "爱音乐") != null);
		// collapse, then expand again from what was loaded (no second request)
		row.findViewById(R.id.friend_info_text).performClick();
		assertFalse(friend.isExpanded());
		// The toggle changes the FriendInfo, so getView is called again with the old row to redraw
		// it from that object.
		row = rows.getView(1, row, parent);
		row.findViewById(R.id.friend_info_text).performClick();
		assertTrue(friend.isExpanded());
		row = rows.getView(1, row, parent);
		assertEquals(View.VISIBLE, row.findViewById(R.id.hor_view).getVisibility());

		// Give sends optType 1 with the friend's user id. Ask sends optType 2 with the friend's
		// 125 coins as "score" and their mobile.
		described(row, "赠送").performClick();
		Intent give = shadowOf(a).getNextStartedActivity();
		assertEquals("activity.llyun.askforaddactivity", give.getAction());
		assertEquals(1, give.getIntExtra("optType", 0));
		assertEquals(2002, give.getIntExtra("desUserId", 0));
		described(row, "索取").performClick();
		Intent ask = shadowOf(a).getNextStartedActivity();
		assertEquals(2, ask.getIntExtra("optType", 0));
		assertEquals(125, ask.getIntExtra("score", 0));
		assertEquals("13900000002", ask.getStringExtra("desMobile"));

		a.findViewById(R.id.friends_groom_btn).performClick();
		assertEquals(GroomFriendActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.friends_contact_btn).performClick();
		assertEquals(ContactListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFailedAppsRequestLeavesTheRowsToggleable() {
		FriendsCircleActivity a = Robolectric.buildActivity(FriendsCircleActivity.class,
				new Intent("activity.llyun.friendscircleactivity")).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_list);
		await(() -> rows(list).getCount() == 10);
		ListAdapter rows = rows(list);
		// With this friend removed, the apps request for row 1 fails and shows the server's toast.
		// Row 2 still loads afterwards, so one failure leaves the other rows working.
		TestServer.state().list("friends").remove(1); // row 1's friend is gone from the server
		rows.getView(1, null, list.getRefreshableView()).findViewById(R.id.friend_info_text).performClick();
		await(() -> "好友不存在: 2002".equals(toast()));
		rows.getView(2, null, list.getRefreshableView()).findViewById(R.id.friend_info_text).performClick();
		await(((FriendInfo) rows.getItem(2))::isHobbiesLoaded);
	}

	@Test
	public void recommendShowsSixReshufflesAndAdds() throws Exception {
		JSONArray rec = TestServer.state().list("recommendFriends");
		// Adds recommendations with user ids 3004 to 3009, enough to fill a set of six different
		// friends.
		for (int i = 4; i <= 9; i++) {
			rec.put(new JSONObject().put("userId", 3000 + i).put("mobile", "1370000000" + i)
					.put("nickName", "推荐" + i).put("iconPath", ""));
		}
		GroomFriendActivity a = Robolectric.buildActivity(GroomFriendActivity.class).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.recommendGridview);
		await(() -> grid.getAdapter() != null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.groom_friend_view).getVisibility());
		assertEquals(6, distinct(grid).size());
		ListAdapter first = grid.getAdapter();
		// The reshuffle button installs a new adapter, again holding six different friends.
		a.findViewById(R.id.btn_view).performClick();
		assertTrue(grid.getAdapter() != first);
		assertEquals(6, distinct(grid).size());

		View item = grid.getAdapter().getView(2, null, grid);
		FriendInfo f = (FriendInfo) grid.getAdapter().getItem(2);
		// The add action on a recommendation passes the friend's mobile, name and icon, plus flag
		// 1.
		find(item, "加好友").performClick();
		Intent add = shadowOf(a).getNextStartedActivity();
		assertEquals("activity.llyun.friendaddmsgactivity", add.getAction());
		assertEquals(f.getMobile(), add.getStringExtra("mobile"));
		assertEquals(f.getName(), add.getStringExtra("name"));
		assertEquals(f.getIconUrl(), add.getStringExtra("friendIconUrl"));
		assertEquals(1, add.getIntExtra("flag", 0));
	}

	@Test
	public void anEmptyCircleSaysSo() {
		// With no friends list on the server, the circle shows its empty toast.
		TestServer.state().root.remove("friends");
		Robolectric.buildActivity(FriendsCircleActivity.class, new Intent("activity.llyun.friendscircleactivity")).setup();
		await(() -> "暂无好友".equals(toast()));
	}

	@Test
	public void emptyRecommendListSaysSo() {
		TestServer.state().root.remove("recommendFriends");
		GroomFriendActivity a = Robolectric.buildActivity(GroomFriendActivity.class).setup().get();
		await(() -> "暂无数据".equals(toast()));
		// An empty recommendation list hides the panel with INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.groom_friend_view).getVisibility());
	}

	/** The give and ask icons carry their row position as id: found by their description. */
	private static View described(View row, String what) {
		// Returns the first view whose description matches; if a row has no such view, get(0)
		// throws IndexOutOfBoundsException.
		java.util.ArrayList<View> out = new java.util.ArrayList<View>();
		row.findViewsWithText(out, what, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		return out.get(0);
	}

	private static Set<String> distinct(GridView grid) {
		// Collects mobiles from the grid's current adapter, so any repeated friend would bring the
		// count below 6.
		Set<String> s = new HashSet<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			s.add(((FriendInfo) grid.getAdapter().getItem(i)).getMobile());
		}
		return s;
	}
}
