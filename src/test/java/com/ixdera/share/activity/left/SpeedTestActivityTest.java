/*
 * Drives the speed-test screen through network checks, a busy-pool refusal, a full
 * download-then-upload run, an early download finish, a failed upload, a too-fast download and a
 * cancel. Traffic replaces TrafficStats' per-uid counters. Received bytes come from the test
 * file's size on disk and sent bytes from the server's lastUploadBytes, so measured speeds follow
 * the server's throttled rate. setUp logs in, sets a 256 KB/s rate and builds the screen. tearDown
 * cancels both tasks in the singleton pool so they cannot leak into the next test.
 */
package com.ixdera.share.activity.left;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Looper;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdera.Screens;
import com.ixdera.TestServer;
import com.ixdera.config.ConfigManager;
import com.ixdera.download.ApkDownloadTask;
import com.ixdera.download.SingletonTaskPool;
import com.ixdera.util.Crypto;
import com.ixdera.util.SdCardUtils;
import com.tele.nj.llyun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The speed test screen (activity.llyun.testspeedactivity) against the stand-in's file and upload. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedTestActivityTest.Traffic.class)
public class SpeedTestActivityTest {

	/** The app's byte counters: received = the test file's bytes on disk, sent = the bytes the stand-in got. */
	@Implements(TrafficStats.class)
	public static class Traffic {
		@Implementation
		protected static long getUidRxBytes(int uid) {
			Context c = RuntimeEnvironment.getApplication();
			// The uid is ignored. File.length returns 0 while the file does not yet exist.
			return new File(SdCardUtils.getRootPath(c) + "LLYUN/apk/speed_test_file.apk").length();
		}

		@Implementation
		protected static long getUidTxBytes(int uid) {
			// optLong falls back to 0 before any upload has been recorded.
			return TestServer.state().account().optLong("lastUploadBytes", 0);
		}
	}

	private org.robolectric.android.controller.ActivityController<NetSpeedTestActivity> controller;
	private NetSpeedTestActivity activity;

	@Before
	public void setUp() throws Exception {
		Screens.login(); // stores the stand-in's downloadSpeedUrl / uploadSpeedUrl
		// 256 * 1024 = 262144 bytes per second.
		TestServer.state().root.put("speedRate", 256 * 1024);
		controller = Robolectric.buildActivity(NetSpeedTestActivity.class,
				new Intent("activity.llyun.testspeedactivity")).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() throws Exception {
		// Tasks are cancelled under the Crypto.encrypt form of the screen's two task keys.
		SingletonTaskPool.getInstance(activity).cancelTask(Crypto.encrypt(activity.downTaskKey), false, true);
		SingletonTaskPool.getInstance(activity).cancelTask(Crypto.encrypt(activity.uploadTaskKey), false, true);
	}

	/** Network 0 none, 1 mobile, 2 wifi. */
	static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Type 0 leaves no active network, type 2 is wifi, and any other type is mobile.
		shadowOf(cm).setActiveNetworkInfo(type == 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type == 2 ? ConnectivityManager.TYPE_WIFI
						: ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Runs the main looper in step with the real clock until cond holds, at most seconds. */
	static void until(BooleanSupplier cond, int seconds) throws InterruptedException {
		// Runs seconds × 20 steps of 50 ms, so 4 seconds allows 80 steps. Each step sleeps in real
		// time so worker threads move on, then idles the main looper by the same amount.
		for (int i = 0; i < seconds * 20 && !cond.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// Fails if the condition still does not hold when the time runs out.
		assertTrue(cond.getAsBoolean());
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	void start() {
		activity.findViewById(R.id.start_test_speed).performClick();
	}

	@Test
	public void wifiStartsAtOnceMobileAsksFirstNoNetworkSaysSo() throws Exception {
		network(1);
		start();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// On mobile the screen first asks in a popup. Cancelling closes it and adds no task.
		popup.getContentView().findViewById(R.id.cancel_task).performClick();
		assertFalse(popup.isShowing());
		assertEquals(0, SingletonTaskPool.getInstance(activity).taskCount());

		network(0);
		start();
		// With no network the label switches to the unavailable text and a toast explains why.
		assertEquals(activity.getString(R.string.net_unavailable), text(R.id.net_type_text_tag));
		assertEquals("网络异常，无法测速", ShadowToast.getTextOfLatestToast());

		network(2);
		start();
		assertEquals(activity.getString(R.string.wifi), text(R.id.net_type_text_tag));
		assertEquals("取消测速", text(R.id.start_test_speed));
		// On wifi the test starts at once with one pooled task, and the button offers to cancel.
		assertEquals(1, SingletonTaskPool.getInstance(activity).taskCount());
	}

	@Test
	public void aTestIsRefusedWhileAnotherTaskRuns() throws Exception {
		network(2);
		// A task added under downTaskKey keeps the pool busy, so start is refused and the button
		// text stays unchanged.
		SingletonTaskPool.getInstance(activity).addTask(new ApkDownloadTask(activity, "x.apk",
				TestServer.start().host() + "/speed/file", 0, activity.downTaskKey));
		start();
		assertEquals("设备繁忙，请稍后再试!", ShadowToast.getTextOfLatestToast());
		assertEquals("开始测速", text(R.id.start_test_speed));
	}

	@Test
	public void downloadThenUploadThenTheResultPage() throws Exception {
		network(2);
		start();
		until(() -> text(R.id.speed_units).equals("k/s") && !text(R.id.speed).equals("0"), 4);
		assertTrue(text(R.id.time_delay).matches("\\d+ms"));
		assertTrue(activity.findViewById(R.id.custom_indiator).getAnimation() instanceof RotateAnimation); // the needle
		// The download phase lasts 10 s; then the upload posts the file for up to 10 s and the test ends.
		until(() -> shadowOf(activity).peekNextStartedActivity() != null, 26);
		long received = new File(SdCardUtils.getRootPath(activity) + "LLYUN/apk/speed_test_file.apk").length();
		long average = activity.downloadSpeed;
		// received / whole seconds of the phase (10, or a little more when the 1 s tick runs late)
		assertTrue(average + " of " + received + " bytes", average > received / 13 && average <= received / 10);
		assertTrue(average > 200 * 1024 && average < 300 * 1024); // the stand-in's 256 KB/s
		assertEquals(average / 1024 + "k/s", text(R.id.speed_down));
		assertTrue(TestServer.state().account().getLong("lastUploadBytes") > 0);
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals("activity.llyun.testnetspeedresultactivity", result.getAction());
		assertEquals(average / 1024 + "k/s", result.getStringExtra("average_speed"));
		assertEquals(average, result.getLongExtra("speed", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aDownloadDoneBeforeItsTenSecondsShowsItsAverageThenUploads() throws Exception {
		// 640 KB at 256 KB/s takes 2.5 s, spread over 2 or a few more whole seconds.
		TestServer.state().root.put("speedFileSize", 640 * 1024); // 2.5 s at 256 KB/s
		network(2);
		start();
		until(() -> shadowOf(activity).peekNextStartedActivity() != null, 8);
		// 640 KB over the whole seconds of the phase: 2, or a little more when the 1 s tick runs late
		long average = activity.downloadSpeed;
		// For 655,360 bytes the bounds are 163,840 (÷4) and 327,680 (÷2).
		assertTrue(average + "", average >= 640 * 1024 / 4 && average <= 640 * 1024 / 2);
		assertEquals(average / 1024 + "k/s", text(R.id.speed_down));
		// the upload figure: the bytes the stand-in read over the whole seconds they took (2.5 s at 256 KB/s)
		long sent = TestServer.state().account().getLong("lastUploadBytes");
		assertTrue(sent > 640 * 1024);
		long up = Long.parseLong(text(R.id.speed_sent).replace("k/s", ""));
		// The shown upload figure must lie between the sent bytes over 4 s and over 2 s, in KB.
		assertTrue(up + " for " + sent + " bytes", up >= sent / 4 / 1024 && up <= sent / 2 / 1024);
		assertEquals(average / 1024 + "k/s", shadowOf(activity).getNextStartedActivity().getStringExtra("average_speed"));
	}

	@Test
	public void anUploadThatCannotConnectEndsTheTestWithTheNetworkMessage() throws Exception {
		TestServer.state().root.put("speedFileSize", 640 * 1024); // 2.5 s at 256 KB/s
		ConfigManager.getInstance(activity).setUploadSpeedUrl("http://127.0.0.1:9/upload"); // nothing listens
		network(2);
		start();
		// When the upload cannot connect, the test ends with the network toast and never opens the
		// result page.
		until(() -> "网络异常，无法测试网络质量".equals(ShadowToast.getTextOfLatestToast()), 8);
		assertNull(shadowOf(activity).peekNextStartedActivity());
	}

	@Test
	public void aDownloadDoneWithinASecondIsUnstable() throws Exception {
		// A download that ends within a second gives the unstable toast, leaves the pool empty and
		// disables the button.
		TestServer.state().root.put("speedRate", 0); // the 4 MB file at loopback speed
		network(2);
		start();
		until(() -> "当前网速不稳定，请重新测速".equals(ShadowToast.getTextOfLatestToast()), 3);
		assertEquals(0, SingletonTaskPool.getInstance(activity).taskCount());
		assertFalse(activity.findViewById(R.id.start_test_speed).isClickable());
	}

	@Test
	public void stopAndBackCancelBothTasksAndResetTheScreen() throws Exception {
		network(2);
		start();
		assertEquals(1, SingletonTaskPool.getInstance(activity).taskCount());
		until(() -> !text(R.id.speed).equals("0"), 4);
		start(); // 取消测速
		assertEquals(0, SingletonTaskPool.getInstance(activity).taskCount());
		// After cancelling, the button stays disabled until the screen has reset, within 7 s, to
		// its retry text and zero readings.
		assertFalse(activity.findViewById(R.id.start_test_speed).isClickable());
		until(() -> text(R.id.start_test_speed).equals("重新测速"), 7);
		assertTrue(activity.findViewById(R.id.start_test_speed).isClickable());
		assertEquals("0", text(R.id.speed));
		assertEquals("0k/s", text(R.id.speed_down));

		start();
		assertEquals(1, SingletonTaskPool.getInstance(activity).taskCount());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// Back finishes the screen, and destroying it empties the pool.
		controller.pause().stop().destroy();
		assertEquals(0, SingletonTaskPool.getInstance(activity).taskCount());
	}
}
