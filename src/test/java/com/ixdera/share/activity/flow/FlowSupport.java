package com.ixdera.share.activity.flow;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixdera.TestServer;
import com.ixdera.parser.LoginRequest;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the flow tests: log in against the stand-in and wait for its answers. */
final class FlowSupport {

	/** Resets the stand-in and logs in the plain way the app does (UserLogin). */
	static void login() {
		TestServer.start();
		final boolean[] done = new boolean[1];
		new LoginRequest(RuntimeEnvironment.getApplication(), 0, new RequestCallback() {
			public void onSuccess(int code, ApiResponse r) { done[0] = true; }
			public void onError(int code, int status, String msg) { throw new AssertionError(msg); }
		}).postWithCommonParams("UserLogin", 0, new HashMap());
		await(() -> done[0]);
	}

	/** Runs the main looper until the condition holds (answers come back from a worker thread). */
	static void await(Callable<Boolean> cond) {
		try {
			for (int i = 0; i < 300; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				if (cond.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		assertTrue("timed out", false);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the next activity the app starts. */
	static Intent awaitStarted() {
		final Intent[] got = new Intent[1];
		await(() -> (got[0] = nextStarted()) != null);
		return got[0];
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private FlowSupport() {
	}
}
