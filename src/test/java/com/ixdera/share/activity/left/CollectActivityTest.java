/*
 * Checks the favorites screen against TestServer's "favorites" list. It covers paging ten rows and
 * then the rest on pull-up, opening items by type, and deleting through a confirm dialog. The test
 * adds eleven items to the two already stored, so the order of the rows decides which positions
 * the clicks reach.
 */
package com.ixdera.share.activity.left;

import static com.ixdera.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.TestServer;
import com.tele.nj.llyun.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

	@Test
	public void listsPagesOpensByTypeAndDeletes() throws Exception {
		TestServer.start();
		JSONArray favorites = TestServer.state().list("favorites"); // 2 stored, 11 more: 13 = 2 pages
		// Every added item has itemType 6. Only the last one (i == 10) has clientType 1, and it
		// ends up at list position 13, where the cannot-open toast is expected.
		for (int i = 0; i < 11; i++) {
			favorites.put(new JSONObject().put("id", 100 + i).put("itemId", i).put("itemType", 6)
					.put("clientType", i == 10 ? 1 : 3).put("title", "应用" + i).put("iconPath", ""));
		}
		CollectActivity activity = start(CollectActivity.class, "activity.llyun.collectactivity");
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list);
		ListAdapter rows = rows(list);
		await(() -> rows.getCount() == 10);
		assertEquals("蓝牙耳机", text(row(rows, 0, list), R.id.title_view));
		pullUp(list);
		await(() -> rows.getCount() == 13);
		// Once all 13 rows are loaded, pull-up is switched off.
		assertEquals(Mode.DISABLED, list.getMode());

		// list positions count the pull-to-refresh header
		list.getRefreshableView().performItemClick(null, 1, 0);
		// Position 1 is row 0, the first stored favorite, which opens the gift screen with giftId
		// 2.
		Intent gift = shadowOf(activity).getNextStartedActivity();
		assertEquals("activity.llyun.giftdrawactivity", gift.getAction());
		assertEquals(2, gift.getIntExtra("giftId", 0));
		list.getRefreshableView().performItemClick(null, 2, 0);
		// Position 2 is the second stored favorite.
		assertEquals(201, shadowOf(activity).getNextStartedActivity().getIntExtra("id", 0)); // flow exchange
		list.getRefreshableView().performItemClick(null, 13, 0);
		assertEquals("无法在Android客户端打开", toast());

		// Deleting row 0 removes the server entry with id 1 and shrinks the list to 12. The second
		// stored favorite moves to the top.
		row(rows, 0, list).findViewById(R.id.del_view).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		find(confirm.getWindow().getDecorView(), "确定").performClick();
		await(() -> rows.getCount() == 12);
		assertEquals("成功删除", toast());
		assertEquals(null, TestServer.state().find("favorites", "id", 1));
		assertEquals("5M流量", text(row(rows, 0, list), R.id.title_view));
	}
}
