package com.ixdera.share.activity.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdera.TestServer;
import com.ixdera.parser.LoginRequest;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** Small helpers for the friends screen tests. */
final class FriendSupport {

	/** Starts the stand-in (state reset) and logs in through the app's LoginRequest. */
	static void startAndLogin() {
		TestServer.start();
		final boolean[] done = {false};
		new LoginRequest(RuntimeEnvironment.getApplication(), 0, new RequestCallback() {
			public void onSuccess(int requestCode, ApiResponse response) {
				done[0] = true;
			}

			public void onError(int requestCode, int code, String message) {
				throw new AssertionError(message);
			}
		}).postWithCommonParams("UserLogin", 0, new HashMap());
		until(() -> done[0]);
	}

	/** Runs the main looper until cond holds (background HTTP calls post back to it), at most 5 s. */
	static void until(BooleanSupplier cond) {
		for (int i = 0; i < 250 && !cond.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/** Waits for a toast with this text. */
	static void untilToast(String text) {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		org.junit.Assert.assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The first view under root showing exactly this text. */
	static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
}
