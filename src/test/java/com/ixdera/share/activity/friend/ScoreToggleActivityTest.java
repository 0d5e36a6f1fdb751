/*
 * Tests giving and asking for coins between friends, and the handling of such requests, against
 * TestServer state. open builds the give or ask screen for friend 2002: optType 1 gives and 2
 * asks. The give tests check the amount rules and the trade stored in "sentTrades". The handle
 * tests check the coins moved, the message's new redirectType and the intent back to the message
 * list.
 */
package com.ixdera.share.activity.friend;

import static com.ixdera.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixdera.TestServer;
import com.tele.nj.llyun.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScoreToggleActivityTest {

	@Before
	public void setUp() {
		login();
	}

	/**
	 * Only asking passes "score", the friend's balance, which the ask check compares the amount
	 * against.
	 */
	private static ScoreToggleActivity open(int optType, int score) {
		Intent i = new Intent("activity.llyun.askforaddactivity");
		i.putExtra("optType", optType);
		i.putExtra("desUserId", 2002);
		i.putExtra("desMobile", "13900000002");
		if (optType == 2) {
			i.putExtra("score", score);
		}
		return Robolectric.buildActivity(ScoreToggleActivity.class, i).setup().get();
	}

	@Test
	public void giveSendsTheTradeWhichTheFriendReceives() throws Exception {
		ScoreToggleActivity a = open(1, 0);
		View root = a.getWindow().getDecorView();
		assertEquals("赠送云币", text(root, R.id.the_title_bar_text_id));
		// The friend's mobile shows with its middle four digits masked.
		assertEquals("139****0002", text(root, R.id.mobile_view));
		assertEquals("1、单次赠送、索取不能超过10云币；", text(root, R.id.first_rule_view));
		// Picking the ten-coin option marks it selected. Submitting stores a type 1 trade of 10
		// coins with the default message and closes the screen.
		a.findViewById(R.id.ten_value_view).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ten_sel_view).getVisibility());
		a.findViewById(R.id.submit_view).performClick();
		await(() -> "消息发送成功,请等待对方处理".equals(toast()));
		assertTrue(a.isFinishing());
		JSONArray sent = TestServer.state().list("sentTrades");
		assertEquals(1, sent.length());
		JSONObject t = sent.getJSONObject(0);
		assertEquals(1, t.getInt("type"));
		assertEquals(2002, t.getInt("desUserId"));
		assertEquals(10, t.getInt("score"));
		assertEquals("我是土豪我怕谁，送你云币，随便花！", t.getString("message"));
	}

	@Test
	public void wrongAmountsSayWhy() {
		ScoreToggleActivity a = open(1, 0);
		// With no amount chosen, submit asks for one. 25 is refused as not a multiple of 10, and
		// 20 as over the 10-coin cap for one transfer.
		a.findViewById(R.id.submit_view).performClick();
		assertEquals("请输入赠送的云币数量", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.other_value_view).performClick();
		EditText count = (EditText) a.findViewById(R.id.count_view);
		assertEquals(View.VISIBLE, count.getVisibility());
		count.setText("25");
		a.findViewById(R.id.submit_view).performClick();
		assertEquals("请填10的整数倍", ShadowToast.getTextOfLatestToast());
		count.setText("20");
		a.findViewById(R.id.submit_view).performClick();
		assertEquals("单次赠送不能超过10云币哦", ShadowToast.getTextOfLatestToast());

		// Asking 10 from a friend who holds 5 is refused on the device: the screen stays open and
		// no trade reaches the server.
		ScoreToggleActivity ask = open(2, 5);
		ask.findViewById(R.id.ten_value_view).performClick();
		ask.findViewById(R.id.submit_view).performClick();
		assertEquals("对方的云币数量不足", ShadowToast.getTextOfLatestToast());
		assertFalse(ask.isFinishing());
		assertEquals(0, TestServer.state().list("sentTrades").length());
	}

	@Test
	public void handlingARequestAgreesMovesCoinsAndReturnsToTheInbox() throws Exception {
		Intent i = new Intent("activity.llyun.scoretogglehandleactivity");
		i.putExtra("msgId", 1);
		i.putExtra("msg", "借点云币兑换流量");
		i.putExtra("sendMobile", "13900000001");
		i.putExtra("score", 20);
		i.putExtra("redirectType", 1);
		i.putExtra("clickIndex", 3);
		ScoreToggleHandleActivity a = Robolectric.buildActivity(ScoreToggleHandleActivity.class, i).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_layout).getVisibility());
		JSONObject msg = TestServer.state().find("messages", "id", 1);
		// The message's status on the server changes from 0 once the screen has opened it, and the
		// wait lets that finish before the agree tap.
		await(() -> msg.optInt("status") != 0);

		// Agreeing to a 20-coin request from user 2001 moves 20 coins: the user goes from 500 to
		// 480 and the friend from 100 to 120. The message's redirectType goes from 1 to 2. The
		// message list is reopened with that type, the click index, dealStatus 1 and the refresh
		// flag.
		a.findViewById(R.id.agree_view).performClick();
		await(() -> "处理成功".equals(toast()));
		assertEquals(480, TestServer.state().score());
		assertEquals(120, TestServer.state().find("friends", "userId", 2001).getInt("score"));
		assertEquals(2, msg.getInt("redirectType"));
		Intent back = shadowOf(a).getNextStartedActivity();
		assertEquals("activity.llyun.messagelistactivity", back.getAction());
		assertEquals(2, back.getIntExtra("redirectType", 0));
		assertEquals(3, back.getIntExtra("clickIndex", 0));
		assertEquals(1, back.getIntExtra("dealStatus", 0));
		assertTrue(back.getBooleanExtra("isRefresh", false));
		assertTrue(a.isFinishing());
	}

	@Test
	public void refusingAGiftMovesNothingAndAHandledOneShowsItsResult() throws Exception {
		Intent i = new Intent("activity.llyun.scoretogglehandleactivity");
		i.putExtra("msgId", 2);
		i.putExtra("sendMobile", "13900000002");
		i.putExtra("score", 30);
		i.putExtra("redirectType", 4);
		ScoreToggleHandleActivity a = Robolectric.buildActivity(ScoreToggleHandleActivity.class, i).setup().get();
		// Refusing the gift keeps the balance at 500 and moves the message's redirectType from 4
		// to 6, while the list intent carries 3.
		a.findViewById(R.id.agree_not_view).performClick();
		await(() -> "处理成功".equals(toast()));
		assertEquals(500, TestServer.state().score());
		assertEquals(6, TestServer.state().find("messages", "id", 2).getInt("redirectType"));
		assertEquals(3, shadowOf(a).getNextStartedActivity().getIntExtra("redirectType", 0));

		// Reopened with type 6, an already refused gift, the screen shows the result text and
		// hides the buttons.
		i.putExtra("redirectType", 6);
		ScoreToggleHandleActivity done = Robolectric.buildActivity(ScoreToggleHandleActivity.class, i).setup().get();
		assertEquals("已拒绝", text(done.getWindow().getDecorView(), R.id.deal_result_view));
		assertEquals(View.GONE, done.findViewById(R.id.btn_layout).getVisibility());
	}
}
