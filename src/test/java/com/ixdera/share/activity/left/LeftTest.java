package com.ixdera.share.activity.left;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.parser.LoginRequest;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** Small helpers for the left-menu screen tests. */
final class LeftTest {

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

	/** Logs in through the app's LoginRequest against the stand-in. */
	static void login() {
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
		ListAdapter a = list.getRefreshableView().getAdapter();
		return a instanceof android.widget.HeaderViewListAdapter
				? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The row the adapter draws for position. */
	static View row(ListAdapter adapter, int position, ViewGroup parent) {
		return adapter.getView(position, null, parent);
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
