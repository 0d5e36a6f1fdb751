/*
 * Adds tagged TextViews to caller layouts. showEmptyView adds a gray placeholder once per layout
 * and registers it as the empty view of the first list child, so the list switches it on and off;
 * later calls only make it visible again. showBanner replaces any earlier banner in the ad layout
 * with a clickable text that opens its link in an in-app browser screen through an implicit
 * action.
 */
package com.ixdera.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * 列表为空时的提示，以及文字广告条
 */
public class EmptyViewUtils {

	/**
	 * The tags let repeated calls find views added earlier through findViewWithTag.
	 */
	private static final String EMPTY_TAG = "empty_view";
	private static final String BANNER_TAG = "banner_view";

	/**
	 * 在列表的布局里显示"暂无数据"（只加一次），作为列表的空视图：列表没有数据时显示在列表的位置，
	 * 有数据时列表重新显示
	 */
	public static void showEmptyView(Context context, LinearLayout layout) {
		if (layout == null) {
			return;
		}
		View old = layout.findViewWithTag(EMPTY_TAG);
		// The existing view is already registered with the list, so making it visible again is
		// enough.
		if (old != null) {
			old.setVisibility(View.VISIBLE);
			return;
		}
		TextView emptyView = new TextView(context);
		emptyView.setTag(EMPTY_TAG);
		emptyView.setText("暂无数据");
		emptyView.setTextColor(Color.GRAY);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setPadding(0, 40, 0, 40);
		layout.addView(emptyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Scans direct children in order and stops at the first match. The pull-to-refresh wrapper
		// is tested first and gets its own setEmptyView. With no list child, the placeholder stays
		// as an ordinary, always-visible child.
		for (int i = 0; i < layout.getChildCount(); i++) {
			View list = layout.getChildAt(i);
			if (list instanceof PullToRefreshAdapterViewBase) {
				((PullToRefreshAdapterViewBase) list).setEmptyView(emptyView);
				return;
			}
			if (list instanceof AdapterView) {
				((AdapterView) list).setEmptyView(emptyView);
				return;
			}
		}
	}

	/**
	 * 文字广告条：显示title，点击在应用内打开link
	 */
	public static void showBanner(final Context context, final String title, LinearLayout adLayout,
			final String link, String kind, int adType) {
		if (adLayout == null) {
			return;
		}
		View old = adLayout.findViewWithTag(BANNER_TAG);
		if (old != null) {
			// Removing the old banner keeps repeated calls from stacking banners.
			adLayout.removeView(old);
		}
		// The ad layout may have been hidden before.
		adLayout.setVisibility(View.VISIBLE);
		TextView banner = new TextView(context);
		banner.setTag(BANNER_TAG);
		banner.setText(title);
		banner.setGravity(Gravity.CENTER);
		banner.setPadding(10, 20, 10, 20);
		banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty link makes the click do nothing.
				if (link == null || link.length() == 0) {
					return;
				}
				// Same action, and the same url and titleDes extras, as the in-app browser intent
				// in NotificationFactory.
				Intent intent = new Intent("activity.llyun.buyviewactivity");
				intent.putExtra("url", link);
				intent.putExtra("titleDes", title);
				context.startActivity(intent);
			}
		});
		adLayout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
