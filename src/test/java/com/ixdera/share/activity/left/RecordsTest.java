/*
 * Covers the score-records and prize-records screens, which page ten rows at a time with pull-up.
 * setUp adds eleven records to each server list, which already holds one. Each list therefore
 * shows 10 rows, then 12 after one pull-up, and pull-up is then switched off.
 */
package com.ixdera.share.activity.left;

import static com.ixdera.Screens.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.TestServer;
import com.tele.nj.llyun.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		JSONArray scores = TestServer.state().list("scoreRecords"); // 1 stored, 11 more: 2 pages
		JSONArray prizes = TestServer.state().list("prizeRecords");
		// Added ids run from 10 to 20 and scores from -10 to -20. Only the last prize (i == 10)
		// has a card number.
		for (int i = 0; i < 11; i++) {
			scores.put(new JSONObject().put("id", 10 + i).put("name", "兑换流量").put("score", -10 - i)
					.put("createTime", "2026-11-01 10:00:00"));
			prizes.put(new JSONObject().put("id", 10 + i).put("name", "充值卡" + i).put("iconPath", "")
					.put("cardNo", i == 10 ? "8866" : "").put("createTime", "2026-11-01 10:00:00"));
		}
	}

	/** What a pull-up on the list calls: the refresh listener its screen registered. */
	@Test
	public void scoreRecordsListPagesWithPullUp() throws Exception {
		ScoreRecordsActivity activity = start(ScoreRecordsActivity.class, "activity.llyun.pointrecordsactivity");
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list);
		ListAdapter rows = rows(list);
		await(() -> rows.getCount() == 10);
		View first = row(rows, 0, list);
		assertEquals("邀请好友", text(first, R.id.gift_name_view));
		// The first row is the stored record, worth 50. The second is the first added record,
		// whose -10 is shown as "10".
		assertEquals("50", text(first, R.id.score_view));
		assertEquals("10", text(row(rows, 1, list), R.id.score_view)); // spent 10
		pullUp(list);
		await(() -> rows.getCount() == 12);
		assertEquals(Mode.DISABLED, list.getMode());
	}

	@Test
	public void prizeRecordsListPagesWithPullUp() throws Exception {
		PrizeRecordsActivity activity = start(PrizeRecordsActivity.class, "activity.llyun.prizeRecordsActivity");
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list);
		ListAdapter rows = rows(list);
		await(() -> rows.getCount() == 10);
		View first = row(rows, 0, list);
		assertEquals("10元话费", text(first, R.id.gift_name_view));
		// The card-number view is hidden when cardNo is empty.
		assertEquals(View.GONE, first.findViewById(R.id.card_no_view).getVisibility());
		pullUp(list);
		await(() -> rows.getCount() == 12);
		// Row 11 is the last added prize; its card number "8866" is shown with a prefix.
		assertEquals("卡密码:8866", text(row(rows, 11, list), R.id.card_no_view));
		assertEquals(Mode.DISABLED, list.getMode());
	}
}
