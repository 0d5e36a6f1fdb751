/*
 * Drives the gift prize list and the gift draw screen under Robolectric against the test server's
 * JSON state, which each test edits before opening a screen and reads afterwards to check what the
 * app sent. launch builds GiftDrawActivity from an intent carrying giftId, redirectFlag and a
 * fixed clickIndex of 3, and keeps it in the field a. open then waits on the first fragment until
 * its detail layout is visible and stores that view in detail, which tryLuck and the assertions
 * use. The tests cover the prize grid and its empty view, the detail content, the paged records
 * tab, draw conditions, refusals, losing and winning draws, favourites, back navigation and a gift
 * that fails to load.
 */
package com.ixdera.share.activity.gift;

import static com.ixdera.Screens.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.TestServer;
import com.ixdera.account.AccountManager;
import com.ixdera.share.service.AppActService;
import com.ixdera.stub.StubState;
import com.tele.nj.llyun.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GiftScreensTest {

	/**
	 * The screen most recently built by launch; each call replaces it, and open and the tests read
	 * fragments, views and finishing state from it.
	 */
	private GiftDrawActivity a;
	/**
	 * Root view of the detail fragment, set inside open's wait condition; it stays null until open
	 * has run, so tryLuck must not be called before open.
	 */
	private View detail;

	@Before
	public void setUp() {
		// Runs before each test, so every screen below is opened after login.
		login();
	}

	/**
	 * Shorthand for the shared server state; tests change it before opening a screen so the next
	 * request sees the change.
	 */
	static StubState state() {
		return TestServer.state();
	}

	private GiftDrawActivity launch(int giftId, int redirectFlag) {
		Intent i = new Intent("activity.llyun.giftdrawactivity").putExtra("giftId", giftId)
				.putExtra("redirectFlag", redirectFlag).putExtra("clickIndex", 3);
		// setup() runs create, start and resume; returning the activity lets a test chain
		// onKeyDown or findViewById onto the call.
		return a = Robolectric.buildActivity(GiftDrawActivity.class, i).setup().get();
	}

	/** Opens the gift screen and waits for its detail. */
	private void open(int giftId) {
		launch(giftId, 0);
		GiftDrawDetailFragment f = (GiftDrawDetailFragment) a.fragments.get(0);
		// Visibility 0 is View.VISIBLE; the view is captured inside the condition because it may
		// not exist until the looper runs, and waiting only for a non-null view could start
		// assertions while the detail layout is still hidden.
		await(() -> (detail = f.getView()) != null && detail.findViewById(R.id.detail_layout).getVisibility() == 0);
	}

	private void tryLuck() {
		detail.findViewById(R.id.immediately_change_view).performClick();
	}

	@Test
	public void prizeScreenShowsCoinsAndGiftsAndOpensAGift() {
		HaveTryActivity h = Robolectric.buildActivity(HaveTryActivity.class,
				new Intent("activity.llyun.havetryactivity")).setup().get();
		GridView grid = (GridView) h.findViewById(R.id.changeGridview);
		// Waits for the four gifts from the server state before reading any cell; reading earlier
		// would see an empty adapter.
		await(() -> grid.getAdapter().getCount() == 4);
		assertEquals("您一共有500", text(h.getWindow().getDecorView(), R.id.score_view));
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("10元话费", text(cell, R.id.giftNameView));
		assertEquals("需20", text(cell, R.id.changePointView));
		// The image width comes from the screen width: a 480-pixel display gives 480 / 2.9 =
		// 165.5, which the int cast truncates to 165.
		assertEquals((int) (h.getResources().getDisplayMetrics().widthPixels / 2.9),
				cell.findViewById(R.id.itemImage).getLayoutParams().width);
		cell.findViewById(R.id.itemImage).performClick();
		// Cell 0 opens gift id 1, and cell 3 below opens gift id 4, so in this data grid position
		// and gift id are one apart.
		assertEquals(1, started().getIntExtra("giftId", 0));
		grid.getAdapter().getView(3, null, grid).findViewById(R.id.giftChangeBtn).performClick();
		Intent i = started();
		assertEquals("activity.llyun.giftdrawactivity", i.getAction());
		assertEquals(4, i.getIntExtra("giftId", 0));
	}

	@Test
	public void noGiftsShowsTheEmptyView() throws Exception {
		// An empty gifts array set before the screen opens makes the list answer empty.
		state().root.put("gifts", new JSONArray());
		HaveTryActivity h = Robolectric.buildActivity(HaveTryActivity.class,
				new Intent("activity.llyun.havetryactivity")).setup().get();
		ViewGroup list = (ViewGroup) h.findViewById(R.id.list_layout);
		// The list layout gains a second child, the empty view, once the empty answer is handled.
		await(() -> list.getChildCount() == 2);
		assertEquals("暂无数据", ((TextView) list.getChildAt(1)).getText().toString());
	}

	@Test
	public void giftScreenShowsTheGiftItsPicturesAndConditions() throws Exception {
		String img = state().host + "/img/gift4b.png";
		// The description is HTML; its img tag should become an ImageSpan whose source is this
		// URL.
		state().find("gifts", "id", 4).put("giftPresent", "<p>电影票两张</p><img src=\"" + img + "\"/>");
		open(4);
		assertEquals("奖品", text(a.getWindow().getDecorView(), R.id.the_title_bar_text_id));
		assertEquals("电影票", text(detail, R.id.gift_name_view));
		assertEquals("40", text(detail, R.id.need_score_view));
		assertEquals("3", text(detail, R.id.gift_count_view));
		assertEquals("500", text(detail, R.id.user_scroe_view));
		TextView info = (TextView) detail.findViewById(R.id.giftInfoView);
		assertTrue(info.getText().toString().startsWith("电影票两张"));
		ImageSpan[] spans = ((Spanned) info.getText()).getSpans(0, info.length(), ImageSpan.class);
		assertEquals(img, spans[0].getSource());
		Drawable pic = spans[0].getDrawable();
		// The test treats level 1 on the span's drawable as the sign that the picture has loaded,
		// and waits for it before moving on.
		await(() -> pic.getLevel() == 1);
		// the picture strip opens the viewer with every picture
		ViewGroup strip = (ViewGroup) detail.findViewById(R.id.pic_slide_layout);
		// One strip entry, whose click passes the gift's pictures as a single pics string; here
		// that is gift4a only, not the image from the description.
		assertEquals(1, strip.getChildCount());
		((ViewGroup) strip.getChildAt(0).findViewById(R.id.item_layout)).getChildAt(0).performClick();
		Intent i = started();
		assertEquals("activity.llyun.picactivity", i.getAction());
		assertEquals(state().host + "/img/gift4a.png", i.getStringExtra("pics"));
		// a condition tag opens its app
		TextView tag = (TextView) ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.newtag_list_layout))
				.getChildAt(0)).getChildAt(0);
		assertEquals("邀请一位好友", tag.getText().toString());
		tag.performClick();
		i = started();
		assertEquals("activity.llyun.appdetailactivity", i.getAction());
		// appId 2 comes from gift 4's condition list in the server state.
		assertEquals(2, i.getIntExtra("appId", 0));
	}

	@Test
	public void recordsTabPagesTheGiftsRecordsAndTabsFollowThePager() throws Exception {
		// Eleven records are added, and the total shown is 12, so one record is already there;
		// page one shows 10 and the pull loads the last 2.
		for (int n = 0; n < 11; n++) {
			state().list("tradingHistory").put(new JSONObject().put("optType", 6).put("id", 1)
					.put("mobile", "1390000000" + n).put("createTime", "2026-11-01 10:00:00"));
		}
		open(1);
		a.findViewById(R.id.flow_bag_list_tab_id).performClick();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.page)).getCurrentItem());
		// Selected tab text is 0xFF2E9BDA and unselected is 0xFF666666; the last assertion checks
		// that the colours also follow a page change made on the pager itself.
		assertEquals(0xFF2E9BDA, ((TextView) a.findViewById(R.id.flow_bag_list_tab_id)).getCurrentTextColor());
		assertEquals(0xFF666666, ((TextView) a.findViewById(R.id.flow_bag_info_id)).getCurrentTextColor());
		// Switching tabs animates the cursor under them.
		assertNotNull(a.findViewById(R.id.cursor_view).getAnimation());
		View records = ((android.support.v4.app.Fragment) a.fragments.get(1)).getView();
		PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.pull_refresh_list);
		await(() -> rows(list).getCount() == 10);
		assertEquals("共12条", text(records, R.id.total_count_view));
		// a pull from the end asks for the next page
		pullUp(list);
		await(() -> rows(list).getCount() == 12);
		// Once the last page is in, the list turns pulling off, so no further page is asked for.
		assertEquals(PullToRefreshBase.Mode.DISABLED, list.getMode());
		((ViewPager) a.findViewById(R.id.page)).setCurrentItem(0);
		assertEquals(0xFF2E9BDA, ((TextView) a.findViewById(R.id.flow_bag_info_id)).getCurrentTextColor());
	}

	@Test
	public void tryLuckWaitsForTheConditionThatAnActivatedAppDrops() throws Exception {
		// A condition tied to app id 11; the draw button refuses while it is listed.
		JSONArray cond = new JSONArray().put(new JSONObject().put("objId", 11).put("objName", "激活云阅读"));
		state().find("gifts", "id", 4).put("conditions", cond);
		open(4);
		tryLuck();
		assertEquals("请先完成任务再试手气吧", toast());
		// the activation list starts the service with the key the server gave ("")
		Intent start = new Intent(a, AppActService.class).putExtra("pkg", "com.example.read")
				.putExtra("appId", 11).putExtra("optName", "激活").putExtra("key", "");
		// Starting AppActService with the same extras as the activation list reports app 11 as
		// activated, which drops the condition.
		Robolectric.buildService(AppActService.class, start).create().startCommand(0, 1);
		await(() -> detail.findViewById(R.id.condition_layout).getVisibility() == View.GONE);
		tryLuck();
		// With the condition gone, the draw opens the prize dialog instead of a toast.
		assertTrue(ShadowDialog.getLatestDialog() instanceof com.ixdera.share.view.PrizeDialog);
	}

	@Test
	public void tryLuckRefusesShortCoinsAndEmptyStock() {
		open(3);
		// Gift 3 is out of stock, so opening it shows the toast at once and makes the draw button
		// unclickable.
		assertEquals("已被抢完,请晚点再来", toast());
		assertFalse(detail.findViewById(R.id.immediately_change_view).isClickable());
		// 10 coins is below gift 1's price of 20 shown in the prize grid.
		AccountManager.getInstance(a).setScore(10);
		open(1);
		tryLuck();
		assertEquals("您的云币余额不足,先去赚点云币吧!", toast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof com.ixdera.share.view.PrizeDialog);
	}

	@Test
	public void drawTakesCoinsAndAWinOpensTheSuccessPage() throws Exception {
		open(2); // every third draw of gift 2 wins
		tryLuck();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.prize_draw_btn).performClick();
		await(() -> text(d.getWindow().getDecorView(), R.id.prize_result_view).startsWith("很遗憾"));
		// The losing draw still takes the coins: 500 - 450 = 50.
		assertEquals(450, state().score());
		assertEquals("450", text(detail, R.id.user_scroe_view));
		assertEquals("2", text(detail, R.id.gift_count_view));
		// A loss opens no other screen.
		assertNull(started());

		open(1); // every draw of gift 1 wins
		tryLuck();
		Dialog win = ShadowDialog.getLatestDialog();
		win.findViewById(R.id.prize_draw_btn).performClick();
		Intent[] got = new Intent[1];
		await(() -> (got[0] = started()) != null);
		assertEquals("activity.llyun.successactivity", got[0].getAction());
		assertEquals("恭喜您抽中10元话费", got[0].getStringExtra("desc"));
		assertFalse(win.isShowing());
		// 450 - 430 = 20, gift 1's price; the server score, the local account and the detail view
		// must all agree after the win.
		assertEquals(430, state().score());
		assertEquals(430, AccountManager.getInstance(a).getScore());
		assertEquals("430", text(detail, R.id.user_scroe_view));
		// The stock read back from the server after the win matches the figure on the detail.
		assertEquals(4, state().find("gifts", "id", 1).getInt("giftCount"));
		assertEquals("4", text(detail, R.id.gift_count_view));
	}

	@Test
	public void favouriteIsStoredAndBackFollowsTheRedirectFlag() throws Exception {
		// redirectFlag 2 makes back go to home.
		launch(1, 2);
		a.findViewById(R.id.title_bar_right_btn_id).performClick();
		await(() -> "收藏成功!".equals(toast()));
		JSONObject fav = state().list("favorites").getJSONObject(0);
		assertEquals(1, fav.getInt("itemId"));
		// The favourite stores the gift id with itemType 5.
		assertEquals(5, fav.getInt("itemType"));
		// A second tap on the same gift gets a different toast instead of adding a duplicate
		// favourite.
		a.findViewById(R.id.title_bar_right_btn_id).performClick();
		await(() -> "已经收藏过了".equals(toast()));

		a.findViewById(R.id.title_bar_back_btn_id).performClick();
		assertEquals("activity.llyun.home", started().getAction());
		assertTrue(a.isFinishing());
		// redirectFlag 1 sends back to the message list, passing on the clickIndex 3 set by launch
		// and redirectType 5.
		launch(1, 1).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
		Intent i = started();
		assertEquals("activity.llyun.messagelistactivity", i.getAction());
		assertEquals(3, i.getIntExtra("clickIndex", 0));
		assertEquals(5, i.getIntExtra("redirectType", 0));
		// redirectFlag 0 only finishes the screen and starts nothing.
		launch(1, 0).findViewById(R.id.title_bar_back_btn_id).performClick();
		assertNull(started());
		assertTrue(a.isFinishing());
	}

	@Test
	public void aGiftThatCannotLoadClosesTheScreen() {
		launch(99, 0);
		// Gift 99 is not in the server state, so the screen closes itself and shows a toast naming
		// the id.
		await(() -> a.isFinishing());
		assertEquals("礼品不存在: 99", toast());
	}
}
