/*
 * Robolectric tests drive the bean-task, sign-in, article-sharing, task, app-activation and
 * attention screens against the local test server, logged in before each test. Each test starts a
 * screen, waits for its list or data to arrive, then checks the rendered rows and the intents,
 * services or toasts that taps produce. Some tests also check the score held by the server and by
 * the local account afterwards. Two static helpers support this: readAll buffers a whole stream so
 * a second HTTP server can relay a picture, and install registers a launcher activity so a package
 * resolves as an installed app.
 */
package com.ixdera.share.activity.beans;

import static com.ixdera.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.TestServer;
import com.ixdera.account.AccountManager;
import com.ixdera.parser.Article;
import com.ixdera.parser.BeanTask;
import com.ixdera.preference.Preferences;
import com.ixdera.share.activity.left.PersonInfoListActivity;
import com.ixdera.share.service.AppActService;
import com.ixdera.share.view.RoundProgressBar;
import com.ixdera.stub.StubState;
import com.tele.nj.llyun.R;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class BeansScreensTest {

	@Before
	public void setUp() {
		// Every test needs a logged-in account, because the screens load per-account data and the
		// sign-in and activation tests read the account's score.
		login();
	}

	/**
	 * Reads one byte at a time until read returns -1, so the stream is drained to its end. The
	 * caller keeps ownership of the stream, since it is never closed here.
	 */
	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0; ) out.write(b);
		return out.toByteArray();
	}

	/** Installs pkg with a launcher activity on the device. */
	static void install(String pkg) {
		// The activity must be registered with the package manager before an intent filter can be
		// attached to it.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
		// A MAIN action with the LAUNCHER category makes the package resolvable as a launchable
		// app, which the activation and Yixin tests need before their launch intents can resolve.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		try {
			shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
		} catch (Exception e) {
			// The checked exception is rethrown as an AssertionError, so callers need no throws
			// clause and a failure still fails the test.
			throw new AssertionError(e);
		}
	}

	@Test
	public void beanTasksOpenTheirScreensAndTheProgressTaskReturns() throws Exception {
		BeansActivity a = start(BeansActivity.class, "activity.llyun.beansactivity");
		ListView list = (ListView) a.findViewById(R.id.beans_list_view);
		// The task list arrives asynchronously from the server. Eight rows is the fixture's count
		// of tasks.
		await(() -> list.getAdapter().getCount() == 8);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("每日签到", text(first, R.id.title_view));
		assertEquals(View.VISIBLE, first.findViewById(R.id.new_view).getVisibility());
		// Passing the first row back as the convertView checks that a recycled row hides the badge
		// again instead of keeping row 0's visible state.
		assertEquals(View.GONE, list.getAdapter().getView(1, first, list).findViewById(R.id.new_view).getVisibility());
		View progress = list.getAdapter().getView(6, null, list);
		// Row 6 is the progress task, half done in the fixture, so the ring shows 50 and the bean
		// button stays hidden.
		assertEquals(50, ((RoundProgressBar) progress.findViewById(R.id.task_progress)).getProgress());
		assertEquals(View.GONE, progress.findViewById(R.id.make_bean).getVisibility());

		// The listener is driven by position alone, so a null view and an id of 0 are enough.
		list.performItemClick(null, 0, 0);
		assertEquals("activity.llyun.reportactivity", started().getAction());
		list.performItemClick(null, 7, 0);
		Intent web = started();
		assertEquals("activity.llyun.buyviewactivity", web.getAction());
		assertEquals("http://127.0.0.1:18080/task/101", web.getStringExtra("url"));
		list.performItemClick(null, 6, 0);
		IntentForResult task = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("activity.llyun.taskactivity", task.intent.getAction());
		// receiveResult later finds the request code stored for this same intent, so this captured
		// intent is the one that must be handed back.
		assertEquals(100, task.requestCode);

		// the profile saved (the other beginner's task is done already): the ring shows 100%
		PersonInfoListActivity profile = start(PersonInfoListActivity.class, null);
		// The right title-bar button saves the profile. The test waits for that screen to finish
		// before returning the task result, so the reload sees the saved state.
		click(profile, R.id.title_bar_right_btn_id);
		await(profile::isFinishing);
		shadowOf(a).receiveResult(task.intent, Activity.RESULT_OK, null);
		// The task list is reread after RESULT_OK, and index 6 is the same task that showed 50
		// before.
		await(() -> ((BeanTask) a.taskList.get(6)).getProgress() == 100);
	}

	@Test
	public void aRingWithMaxZeroDrawsWithoutDividingByZero() {
		// There is no assertion: the test passes as long as drawing on a 48×48 ARGB canvas returns
		// without throwing when max is 0.
		RoundProgressBar ring = new RoundProgressBar(app());
		ring.setMax(0);
		ring.draw(new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void reportSignsInOnceAndOpensItsTargets() throws Exception {
		ReportActivity a = start(ReportActivity.class, "activity.llyun.reportactivity");
		// reportInfo is filled asynchronously, and the labels below are only valid once it is set.
		await(() -> a.reportInfo != null);
		assertEquals("今日未签到", text(a, R.id.sign_state_view));
		assertTrue(text(a, R.id.rule_view).startsWith("每天签到可得5云币"));

		click(a, R.id.sign_btn);
		await(() -> a.reportInfo.getSignStatus() == 1);
		// The account starts at 500 (the refused sign-in test keeps it there), so one sign-in adds
		// 5: 500 + 5 = 505.
		assertEquals(505, TestServer.state().score());
		// The local account mirrors the server's new score without a separate reload.
		assertEquals(505, AccountManager.getInstance(a).getScore());
		assertEquals("今日已签到", text(a, R.id.sign_state_view));
		click(a, R.id.sign_btn);
		// The second tap only shows a toast, and the unchanged 505 on the server shows that no
		// second award was made.
		assertEquals("今日已签，明天再来吧!", toast());
		assertEquals(505, TestServer.state().score());

		click(a, R.id.rule_btn);
		Intent rule = started();
		assertEquals("activity.llyun.reportruleactivity", rule.getAction());
		assertEquals(a.reportInfo.getRule(), rule.getStringExtra("rule"));
		click(a, R.id.app_btn);
		assertEquals("activity.llyun.appactivity", started().getAction());
		// The children follow the report's targets: the first opens app 11's detail page, and the
		// second opens the order screen for package 101 by class name, not by action.
		android.view.ViewGroup items = (android.view.ViewGroup) a.findViewById(R.id.report_item_layout);
		items.getChildAt(0).performClick();
		Intent app = started();
		assertEquals("activity.llyun.appdetailactivity", app.getAction());
		assertEquals(11, app.getIntExtra("appId", 0));
		items.getChildAt(1).performClick();
		Intent flow = started();
		assertEquals("com.ixdera.share.activity.flow.FlowOrderActivity", flow.getComponent().getClassName());
		assertEquals(101, flow.getIntExtra("id", 0));
	}

	@Test
	public void signingInTwiceTheSameDayIsRefusedAndShowsSigned() throws Exception {
		ReportActivity a = start(ReportActivity.class, "activity.llyun.reportactivity");
		await(() -> a.reportInfo != null);
		// The server is marked as signed today after the screen has loaded its unsigned state, so
		// the tap reaches a server that refuses it.
		TestServer.state().account().put("lastSignDate", StubState.today()); // signed elsewhere meanwhile
		click(a, R.id.sign_btn);
		// Even when refused, the screen switches to the signed status, shows the refusal toast and
		// leaves the score at 500.
		await(() -> a.reportInfo.getSignStatus() == 1);
		assertEquals("今日已签，明天再来吧!", toast());
		assertEquals(500, TestServer.state().score());
	}

	@Test
	public void articlesShareOnlyOnceTheirPictureLoaded() throws Exception {
		String host = TestServer.state().host;
		// picture 2 is on a host that is down at first
		TestServer.state().list("articles").getJSONObject(1).put("imgPath", "http://127.0.0.1:18081/img/art2.png");
		ShareActivity a = start(ShareActivity.class, "activity.llyun.shareactivity");
		PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_list);
		ListAdapter rows = rows(list);
		// Four rows is the fixture's article count. Image states as used here are 0 while loading,
		// 1 when loaded and 2 when failed.
		await(() -> rows.getCount() == 4);
		Article ok = (Article) a.articles.get(0), bad = (Article) a.articles.get(1);
		View row0 = rows.getView(0, null, list);
		assertEquals("0", text(row0, R.id.share_count_view));
		// The first picture may already be loaded by the time the rows appear, so the loading
		// toast is only checked while its state is still 0.
		if (ok.getImageState() == 0) {
			row0.findViewById(R.id.share_btn).performClick();
			assertEquals("正在加载图片", toast());
		}
		await(() -> ok.getImageState() == 1 && bad.getImageState() == 2);
		rows.getView(1, null, list).findViewById(R.id.share_btn).performClick();
		assertEquals("图片加载失败", toast());
		// A share on a failed picture stops at the toast and starts no screen.
		assertNull(started());

		row0.findViewById(R.id.share_btn).performClick();
		// Sharing is started for a result. The article's name, source code 201, id 1 and point
		// number 0 travel as extras.
		IntentForResult share = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("activity.llyun.sharedialogactivity", share.intent.getAction());
		assertEquals("省流量小窍门1", share.intent.getStringExtra("objName"));
		assertEquals(201, share.intent.getIntExtra("sourceCode", 0));
		assertEquals(1, share.intent.getIntExtra("id", 0));
		assertEquals(0, share.intent.getIntExtra("pointNo", -1));
		row0.findViewById(R.id.img_view).performClick();
		// Tapping a loaded picture opens the viewer with the picture's URL in the pics extra.
		assertEquals(ok.getImageUrl(), started().getStringExtra("pics"));

		// a failed picture reloads when tapped
		HttpServer up = HttpServer.create(new InetSocketAddress("127.0.0.1", 18081), 0);
		// Every path on port 18081 answers with the test server's art2.png, fetched through
		// readAll so the response length is known before the headers are sent.
		up.createContext("/", ex -> {
			byte[] png = readAll(new URL(host + "/img/art2.png").openStream());
			ex.sendResponseHeaders(200, png.length);
			ex.getResponseBody().write(png);
			ex.close();
		});
		up.start();
		// The server is stopped in finally, so a failed wait does not leave port 18081 bound for
		// later tests.
		try {
			// Tapping a failed picture starts a new load, which now succeeds and moves the state
			// from 2 to 1.
			rows.getView(1, null, list).findViewById(R.id.img_view).performClick();
			await(() -> bad.getImageState() == 1);
		} finally {
			up.stop(0);
		}

		click(a, R.id.share_app_btn);
		Intent app = started();
		assertEquals("activity.llyun.sharedialogactivity", app.getAction());
		// Sharing the app itself uses source code 203 and the app's name as the object name.
		assertEquals(203, app.getIntExtra("sourceCode", 0));
		assertEquals(a.getString(R.string.app_name), app.getStringExtra("objName"));
	}

	@Test
	public void anEmptyArticleListSaysSo() {
		// With the articles key gone from the server state, the screen gets no articles and shows
		// the empty-list toast.
		TestServer.state().root.remove("articles");
		start(ShareActivity.class, "activity.llyun.shareactivity");
		await(() -> "暂无文章".equals(toast()));
	}

	@Test
	public void taskScreenOpensPersonInfo() {
		TaskActivity a = start(TaskActivity.class, "activity.llyun.taskactivity");
		ListView list = (ListView) a.findViewById(R.id.task_list_view);
		// The fixture has two beginner tasks, and row 0 is the profile task with its +20 reward in
		// the title.
		await(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("完善个人资料 +20云币", text(row, R.id.title_view));
		assertEquals("去完成", text(row, R.id.status_view));
		list.performItemClick(null, 0, 0);
		assertEquals("activity.llyun.personInfoActivity", started().getAction());
		// Opening the profile sets RESULT_OK, which is the result the bean screen's
		// request-code-100 call receives in the first test.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void activatingAnInstalledAppStartsTheServiceAndReloads() throws Exception {
		// Only the read app is installed; the navigation app is left absent so its row takes the
		// download path.
		install("com.example.read");
		ActListActivity a = start(ActListActivity.class, "activity.llyun.actlistactivity");
		PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_list);
		ListAdapter rows = rows(list);
		await(() -> rows.getCount() == 2);
		View read = rows.getView(0, null, list), nav = rows.getView(1, null, list);
		assertEquals("激活可得20", text(read, R.id.score_view));

		list.getRefreshableView().performItemClick(null, 1, 0); // header row first
		Intent detail = started();
		assertEquals("activity.llyun.appdetailactivity", detail.getAction());
		// The row at list position 1 is the read app, so its detail page opens with appId 11.
		assertEquals(11, detail.getIntExtra("appId", 0));

		nav.findViewById(R.id.btn_view).performClick();
		// An app that is not installed gives a toast and opens its detail page, with appId 12, for
		// download.
		assertEquals("请先下载安装\"天翼导航\"", toast());
		assertEquals(12, started().getIntExtra("appId", 0));

		read.findViewById(R.id.btn_view).performClick();
		assertEquals("com.example.read", started().getComponent().getPackageName());
		// An installed app is launched, and AppActService is started with the same appId so the
		// activation gets reported.
		Intent service = shadowOf(a).getNextStartedService();
		assertEquals(AppActService.class.getName(), service.getComponent().getClassName());
		assertEquals(11, service.getIntExtra("appId", 0));
		// the service reports it and broadcasts the finished task (flow/AppActServiceTest): the
		// screen reloads without the activated app
		Robolectric.buildService(AppActService.class, service).create().startCommand(0, 1);
		// The test waits on the row count rather than the broadcast, which proves that the screen
		// reloaded and dropped app 11.
		await(() -> rows.getCount() == 1);
		assertNotNull(TestServer.state().find("activations", "appId", 11));
	}

	@Test
	public void attentionYixinRowBindsThroughYixin() throws Exception {
		AttentionActivity a = start(AttentionActivity.class, "activity.llyun.attentionactivity");
		PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_list);
		ListAdapter rows = rows(list);
		await(() -> rows.getCount() == 2);
		// Row 0 is the bound account and row 1 the unbound Yixin account, whose description
		// carries the 10-coin reward.
		assertEquals("已绑定", text(rows.getView(0, null, list), R.id.attention_view));
		View yixin = rows.getView(1, null, list);
		assertEquals("未绑定", text(yixin, R.id.attention_view));
		assertEquals("绑定可得10云币", text(yixin, R.id.desc_view));
		list.getRefreshableView().performItemClick(null, 1, 0);
		assertNull(started()); // weixin row
		// List position 2 is the Yixin row, which opens the bind screen with attention id 2.
		list.getRefreshableView().performItemClick(null, 2, 0);
		Intent band = started();
		assertEquals(2, band.getIntExtra("ATTENTION_ID", 0));

		YixinBandActivity y = Robolectric.buildActivity(YixinBandActivity.class, band).setup().get();
		click(y, R.id.bandingView);
		// Without the Yixin client installed, the screen only shows a toast and stays open.
		assertEquals("请先安装易信客户端", toast());
		assertFalse(y.isFinishing());
		install("im.yixin");
		click(y, R.id.bandingView);
		assertEquals("im.yixin", started().getComponent().getPackageName());
		// The attention id from the intent is saved in preferences before the screen launches
		// Yixin and finishes.
		assertEquals(2, new Preferences(y).getInt("ATTENTION_ID", 0));
		assertTrue(y.isFinishing());
	}
}
