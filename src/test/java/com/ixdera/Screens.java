package com.ixdera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.parser.LoginRequest;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Shared steps of the screen tests: log in against the stand-in, wait for its answers, read the screens. */
public final class Screens {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Resets the stand-in and logs in the plain way the app does (UserLogin). */
	public static void login() {
		TestServer.start();
		final boolean[] done = new boolean[1];
		new LoginRequest(app(), 0, new RequestCallback() {
			public void onSuccess(int code, ApiResponse r) { done[0] = true; }
			public void onError(int code, int status, String msg) { throw new AssertionError(msg); }
		}).postWithCommonParams("UserLogin", 0, new HashMap());
		await(() -> done[0]);
	}

	/**
	 * Runs the main looper until the condition holds, at most 10 s (the stand-in answers on its own
	 * threads, which post back to the main looper).
	 */
	public static void await(Callable<Boolean> cond) {
		try {
			for (int i = 0; i < 1000; i++) {
				ShadowLooper.idleMainLooper();
				if (cond.call()) {
					return;
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("timed out");
	}

	public static <T extends Activity> T start(Class<T> screen, String action) {
		return Robolectric.buildActivity(screen, new Intent(action)).setup().get();
	}

	/** The next activity the app started, or null. */
	public static Intent started() {
		return shadowOf(app()).getNextStartedActivity();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Clicks the button with this text in the dialog shown last. */
	public static void clickDialog(String text) {
		ArrayList<View> found = new ArrayList<View>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(found.size() - 1).performClick(); // the button follows the question, which may hold the text
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The first view under root showing exactly this text. */
	public static View find(View root, String text) {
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

	/** What a pull past the list's end does: calls the listener the screen set on the list. */
	public static void pullUp(PullToRefreshListView list) {
		PullToRefreshBase.OnRefreshListener<ListView> l = ReflectionHelpers.getField(list, "mOnRefreshListener");
		l.onRefresh(list);
	}

	/** The list's own adapter (without the pull-to-refresh header and footer). */
	public static ListAdapter rows(PullToRefreshListView list) {
		ListAdapter adapter = list.getRefreshableView().getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	public static View row(ListAdapter adapter, int position, ViewGroup parent) {
		return adapter.getView(position, null, parent);
	}

	private Screens() {
	}
}
