/*
 * Runs the app activation service twice with the same start intent. The first run reports the
 * activation to the server, which adds 20 coins, and sends one broadcast describing the finished
 * task. The second run is refused by the server, so the service stops itself with no new broadcast
 * and no new coins.
 */
package com.ixdera.share.activity.flow;

import static com.ixdera.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixdera.TestServer;
import com.ixdera.share.service.AppActService;
import com.ixdera.util.Crypto;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActServiceTest {

	private static List<Intent> sent() {
		// Every broadcast sent in this test run, in the order it was sent.
		return shadowOf(app()).getBroadcastIntents();
	}

	@Test
	public void reportsOnceAndBroadcastsTheFinishedTask() throws Exception {
		login();
		Intent start = new Intent(app(), AppActService.class)
				.putExtra("pkg", "com.example.read").putExtra("appId", 11).putExtra("optName", "激活");
		Robolectric.buildService(AppActService.class, start).create().startCommand(0, 1);
		// The report goes to the server asynchronously, and the broadcast follows once the server
		// has answered.
		await(() -> sent().size() == 1);
		Intent done = sent().get(0);
		assertEquals("receiver.llyun.app", done.getAction());
		// The data URI carries the package in package: form, and the result code 7 comes from the
		// server's reply.
		assertEquals("package:com.example.read", done.getDataString());
		assertEquals(7, done.getIntExtra("resultCode", 0));
		// no key given: the digest of the app id, as the screens key their conditions
		assertEquals(Crypto.encrypt("11"), done.getStringExtra("key"));
		assertEquals(20, done.getIntExtra("score", 0));
		assertEquals("云阅读", done.getStringExtra("processName"));
		assertEquals("激活", done.getStringExtra("optName"));
		// The activation is worth 20 coins: 500 + 20 = 520.
		assertEquals(520, TestServer.state().score());

		// a second report is refused by the server: no broadcast, no coins
		AppActService again = Robolectric.buildService(AppActService.class, start).create().startCommand(0, 2).get();
		// The service stops itself after the refusal, so waiting for that stop proves the second
		// run is over.
		await(() -> shadowOf(again).isStoppedBySelf());
		assertEquals(1, sent().size());
		assertEquals(520, TestServer.state().score());
	}
}
