package com.ixdera.share.activity.index;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixdera.TestServer;
import com.ixdera.parser.LoginRequest;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the message, notice, web page and push tests. */
public final class MessageSupport {

	/** Resets the stand-in and logs in (UserLogin). */
	public static void login() {
		TestServer.start();
		final boolean[] done = new boolean[1];
		new LoginRequest(RuntimeEnvironment.getApplication(), 0, new RequestCallback() {
			public void onSuccess(int code, ApiResponse r) { done[0] = true; }
			public void onError(int code, int status, String msg) { throw new AssertionError(msg); }
		}).postWithCommonParams("UserLogin", 0, new HashMap());
		await(() -> done[0]);
	}

	/** Runs the main looper until the condition holds. */
	public static void await(Callable<Boolean> cond) {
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

	public static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Clicks the button with this text in the dialog shown last. */
	public static void clickDialog(String text) {
		ArrayList<View> found = new ArrayList<View>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(found.size() - 1).performClick(); // the button follows the question, which may hold the text
	}

	private MessageSupport() {
	}
}
