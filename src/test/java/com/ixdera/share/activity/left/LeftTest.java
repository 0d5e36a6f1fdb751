package com.ixdera.share.activity.left;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.parser.LoginRequest;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

final class LeftTest {

	/** Runs the main looper until cond holds, at most 5 s. */
	static void until(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 250 && !cond.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20); // real time: the stand-in answers on its own threads
		}
		ShadowLooper.idleMainLooper();
	}

	static void login() throws InterruptedException {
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

	/** The list's own adapter (without the pull-to-refresh header and footer). */
	static ListAdapter rows(PullToRefreshListView list) {
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	static <T extends Activity> T start(Class<T> screen, String action) {
		return Robolectric.buildActivity(screen, new Intent(action)).setup().get();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static View row(ListAdapter adapter, int position, ViewGroup parent) {
		return adapter.getView(position, null, parent);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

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
