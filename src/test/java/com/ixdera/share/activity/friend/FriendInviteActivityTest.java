/*
 * Checks the invite screen's code, reward and counts as loaded from TestServer, and the screens
 * its two buttons open, then the paged invite records. login comes first so that the figures
 * belong to the test user.
 */
package com.ixdera.share.activity.friend;

import static com.ixdera.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.TestServer;
import com.tele.nj.llyun.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendInviteActivityTest {

	@Before
	public void setUp() {
		login();
	}

	@Test
	public void showsCodeCountsAndOpensRecordsAndShare() {
		Activity a = Robolectric.buildActivity(FriendInviteActivity.class,
				new Intent("activity.llyun.friendinviteactivity")).setup().get();
		// The friend count text stays empty until the invite data has loaded, so the wait is on
		// it.
		await(() -> text(a.getWindow().getDecorView(), R.id.friend_count_view).length() > 0);
		assertEquals("LY8K2Q", text(a.getWindow().getDecorView(), R.id.my_code_view));
		assertEquals("系统赠送您50云币", text(a.getWindow().getDecorView(), R.id.dd_count_view));
		assertEquals("3", text(a.getWindow().getDecorView(), R.id.friend_count_view));
		assertEquals("150", text(a.getWindow().getDecorView(), R.id.score_view));

		a.findViewById(R.id.detail_layout).performClick();
		assertEquals("activity.llyun.inviterecordactivity", shadowOf(a).getNextStartedActivity().getAction());

		// The share dialog receives its title, source code 208 and the app name as the object
		// name.
		a.findViewById(R.id.submit_btn).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals("activity.llyun.sharedialogactivity", share.getAction());
		assertEquals("邀请好友", share.getStringExtra("dlgTitle"));
		assertEquals(208, share.getIntExtra("sourceCode", 0));
		assertEquals(a.getString(R.string.app_name), share.getStringExtra("objName"));
	}

	@Test
	public void inviteRecordsArePagedFromTheServer() throws Exception {
		// 13 invitations: two pages of the stand-in's page size 10
		for (int i = 0; i < 10; i++) {
			// Appends 10 invitations to those the server already holds; the test then expects 13
			// in all, read 10 per page.
			TestServer.state().list("invitations").put(new JSONObject().put("newMobile", "1330000000" + i)
					.put("newNick", "新友" + i).put("newUserIcon", "").put("createTime", "2026-11-0" + (i % 9 + 1) + " 12:00:00"));
		}
		InviteRecordActivity a = Robolectric.buildActivity(InviteRecordActivity.class,
				new Intent("activity.llyun.inviterecordactivity")).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_list);
		// Row 0 comes from the records the server held before, not from the ones added above,
		// whose nicknames all differ.
		await(() -> rows(list).getCount() == 10);
		assertEquals(10, rows(list).getCount());
		android.view.View row = rows(list).getView(0, null, list.getRefreshableView());
		assertEquals("2026-10-01 12:00:00 成功邀请", text(row, R.id.createtime_view));
		assertEquals("阿明", text(row, R.id.nike_name_view));

		// Pulling up loads the last 3. With nothing left, the list sets its mode to DISABLED and
		// offers no further pull.
		pullUp(list);
		await(() -> rows(list).getCount() == 13);
		assertEquals(13, rows(list).getCount());
		assertEquals(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED, list.getMode());
	}

}
