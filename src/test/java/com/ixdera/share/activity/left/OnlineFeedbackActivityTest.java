/*
 * Covers the feedback screen: a paged list of stored questions, a new question shown at the top
 * once submitted, and refusal of blank input. setUp starts the server, opens the screen and waits
 * for the first ten rows. Both tests therefore begin from a loaded list held in the shared fields.
 */
package com.ixdera.share.activity.left;

import static com.ixdera.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.TestServer;
import com.tele.nj.llyun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineFeedbackActivityTest {

	private OnlineFeedbackActivity activity;
	private PullToRefreshListView list;
	private ListAdapter rows;

	@Before
	public void setUp() throws Exception {
		TestServer.start(); // 12 stored questions: 2 pages
		activity = start(OnlineFeedbackActivity.class, "activity.llyun.onlinefeedbackactivity");
		list = (PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list);
		rows = rows(list);
		// Waiting here means each test starts with the first page in place. The server has 12
		// questions, so a pull-up later brings the last 2.
		await(() -> rows.getCount() == 10);
	}

	@Test
	public void listsPagesAndSubmitsAQuestionShownAtOnce() throws Exception {
		await(() -> find(list, "流量查询不准怎么办？1") != null);
		assertTrue(find(list, "流量查询不准怎么办？1").isShown());
		View first = row(rows, 0, list);
		assertEquals("流量查询不准怎么办？1", text(first, R.id.ask_view));
		assertEquals("请下拉刷新后再查看", text(first, R.id.answer_view));
		// The row splits its date into a day number and a month name shown separately.
		assertEquals("25", text(first, R.id.date_view));
		assertEquals("十一月", text(first, R.id.month_view));
		// the first dot is the drawable pinned at 2130837630 (public.xml)
		assertEquals(R.drawable.direct_circle,
				shadowOf(first.findViewById(R.id.circle_view).getBackground()).getCreatedFromResId());
		// The second row's answer is the automatic reply.
		assertEquals("自动回复：已收到您提的问题，我们会尽快回复",
				text(row(rows, 1, list), R.id.answer_view));
		pullUp(list);
		await(() -> rows.getCount() == 12);
		assertEquals(Mode.DISABLED, list.getMode());

		((EditText) activity.findViewById(R.id.suggest_view)).setText("怎么兑换流量？");
		click(activity, R.id.sub_view);
		// After a submit the count becomes 13 and the new question sits at row 0. The server
		// stores it at index 0 of "feedback".
		await(() -> rows.getCount() == 13 && find(list, "怎么兑换流量？") != null);
		assertTrue(find(list, "怎么兑换流量？").isShown());
		assertEquals("提交成功", toast());
		View mine = row(rows, 0, list);
		assertEquals("怎么兑换流量？", text(mine, R.id.ask_view));
		assertEquals("自动回复：已收到您提的问题，我们会尽快回复", text(mine, R.id.answer_view));
		assertEquals("怎么兑换流量？", TestServer.state().list("feedback").getJSONObject(0).getString("question"));
	}

	@Test
	public void refusesAnEmptyQuestion() throws Exception {
		((EditText) activity.findViewById(R.id.suggest_view)).setText("   ");
		click(activity, R.id.sub_view);
		assertEquals("建议的内容不可为空", toast());
		assertEquals(12, TestServer.state().list("feedback").length());
	}
}
