/*
 * Covers the speed result page, opened with a display string and a speed in bytes per second.
 * setUp logs in, builds the page and waits for the list adapter, which appears once the server has
 * answered. The server stores the posted speed and returns the friends' speeds the page ranks
 * against. The tests then check the ranking text, grade, picture, rows, share and back.
 */
package com.ixdera.share.activity.left;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.Screens;
import com.ixdera.TestServer;
import com.tele.nj.llyun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The speed result page (activity.llyun.testnetspeedresultactivity): CloudSpeedPost ranks the speed. */
@RunWith(RobolectricTestRunner.class)
public class SpeedResultActivityTest {

	private TestNetSpeedResultActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		Screens.login();
		Intent intent = new Intent("activity.llyun.testnetspeedresultactivity");
		intent.putExtra("average_speed", "256k/s");
		// 262144 is 256 × 1024, so this matches the "256k/s" display string.
		intent.putExtra("speed", 262144L);
		activity = Robolectric.buildActivity(TestNetSpeedResultActivity.class, intent).setup().get();
		list = (ListView) activity.findViewById(R.id.listView);
		Screens.await(() -> list.getAdapter() != null);
	}

	/**
	 * Local helper that reads text under any root view, such as a row or the decor view.
	 */
	String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void ranksTheSpeedAmongTheFriendsAndMarksTheOwnRow() throws Exception {
		// The server has stored the speed the page posted.
		assertEquals(262144L, TestServer.state().account().getLong("lastSpeed"));
		assertEquals("当前平均速度为256k/s", text(activity.getWindow().getDecorView(), R.id.speed_text));
		// 4 of the 12 friends are slower than 256 KB/s; 200–500 KB/s is grade 3, the car.
		assertEquals("网速打败全国33%用户", text(activity.getWindow().getDecorView(), R.id.speed_compare_others));
		assertEquals("良好", text(activity.getWindow().getDecorView(), R.id.speed_level_text));
		ImageView pic = (ImageView) activity.findViewById(R.id.speed_level_pic);
		assertEquals(R.drawable.car, shadowOf(pic.getDrawable()).getCreatedFromResId());

		ListAdapter rows = list.getAdapter();
		// Thirteen rows: the twelve friends plus the user's own.
		assertEquals(13, rows.getCount());
		View first = rows.getView(0, null, list);
		assertEquals("1", text(first, R.id.speed_freind_index));
		assertEquals("小雨", text(first, R.id.nick_name));
		assertEquals(View.GONE, first.findViewById(R.id.my_speed_friend_icon).getVisibility());
		// The row at position 8, shown as rank "9", reuses the first row as convertView. The
		// adapter must therefore set both icons on every bind.
		View mine = rows.getView(8, first, list); // recycled row
		assertEquals("9", text(mine, R.id.speed_freind_index));
		assertEquals("云友小李", text(mine, R.id.nick_name));
		assertEquals("256k/s", text(mine, R.id.speed));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.my_speed_friend_icon).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.speed_friend_icon).getVisibility());
		// The row after the user's own reuses that view and must flip both icons back.
		View next = rows.getView(9, mine, list);
		assertEquals(View.VISIBLE, next.findViewById(R.id.speed_friend_icon).getVisibility());
		assertEquals(View.GONE, next.findViewById(R.id.my_speed_friend_icon).getVisibility());
	}

	@Test
	public void shareStartsTheShareDialogAndBackGoesHome() {
		activity.findViewById(R.id.share).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals("activity.llyun.sharedialogactivity", share.getAction());
		assertEquals("测速分享", share.getStringExtra("dlgTitle"));
		// The share dialog receives sourceCode 209 and the app name as objName.
		assertEquals(209, share.getIntExtra("sourceCode", 0));
		assertEquals(activity.getString(R.string.app_name), share.getStringExtra("objName"));

		activity.findViewById(R.id.title_bar_back_btn_id).performClick();
		assertEquals("activity.llyun.home", shadowOf(activity).getNextStartedActivity().getAction());
		// Back starts home by its action and finishes this page.
		assertTrue(activity.isFinishing());
	}
}
