/*
 * Shows a list of app ads as pages in a ViewFlipper, with a row of indicator dots, and advances
 * the pages on a timer. showAds rebuilds the pages and dots from AdItem objects. When there is
 * more than one item, it calls scheduleFlip, which posts flipRunnable on the view's Handler after
 * five seconds unless the view is paused. flipToNext redraws the dots for the page about to show
 * and slides in the next page, and stopAutoFlip removes any pending post. refreshTips counts
 * adItems, which only showAds sets, so the dots can only be refreshed after a call to showAds with
 * a non-empty list.
 */
package com.ixdera.share.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixdera.parser.AdItem;
import com.ixdera.util.BirthdayUtils;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tele.nj.llyun.R;

import java.util.List;

/**
 * 首页app广告自动轮播 ViewFlipper
 */
public class HomeAppAdView extends RelativeLayout {

	Context context;
	private ViewFlipper flipper;
	private LinearLayout tipLayout;
	private LinearLayout homeLayout;
	private Handler handler;
	private List adItems = null;
	private int maxAds = 20;
	private int currentIndex = 0;
	/**
	 * 暂停
	 */
	private boolean paused = false;
	/**
	 * One runnable instance is shared by scheduleFlip and stopAutoFlip, because removeCallbacks
	 * only cancels posts of this same object.
	 */
	Runnable flipRunnable = new FlipNextTask(this);

	public HomeAppAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.common_ad_layout, this,
				true);
		// 得到 flipper
		flipper = (ViewFlipper) this.findViewById(R.id.ad_flipper);
		tipLayout = (LinearLayout) this.findViewById(R.id.ad_tip_layout);
		handler = new Handler();

	}

	/**
	 * This only blocks future posts from scheduleFlip; a runnable that is already posted still
	 * runs.
	 */
	public void setPause(boolean paused) {
		this.paused = paused;
	}

	public LinearLayout getHomeLayout() {
		return homeLayout;
	}

	public void setHomeLayout(LinearLayout homeLayout) {
		this.homeLayout = homeLayout;
	}

	/**
	 * 显示广告，多于一条时每 5 秒自动切换
	 * 
	 * @param items
	 *            广告内容
	 */

	public void showAds(List items, int width, int height) {
		// A null or empty list returns before anything is cleared, so the ads already on screen
		// stay there.
		if (items == null || items.size() <= 0) {
			return;
		}

		// force the null background
		this.adItems = items;
		setBackgroundResource(0);

		// Clear first so a repeat call does not stack duplicate pages, dots and flips.
		flipper.removeAllViews();
		tipLayout.removeAllViews();
		stopAutoFlip();
		for (int i = 0; i < items.size(); i++) {
			// 得到 v
			View v = LayoutInflater.from(context).inflate(
					R.layout.home_ad_item, null);
			AdItem adItem = (AdItem)items.get(i);
			ImageView imageView = (ImageView) v.findViewById(R.id.icon_view);
			// 使用 ImageLoader 下载
			ImageLoader.getInstance().displayImage(adItem.getIconUrl(), imageView,
					ImageOptions.getOptions(height));
			
			TextView downloadView = (TextView) v.findViewById(R.id.title_view);
			TextView downloadCountView = (TextView) v.findViewById(R.id.download_count_id);
			TextView downloadSizeView = (TextView) v.findViewById(R.id.app_size_id);
			TextView desc_TextView = (TextView) v.findViewById(R.id.desc_view);
			LinearLayout item_layout = (LinearLayout) v.findViewById(R.id.item_layout);
			
			downloadCountView.setText(BirthdayUtils.format(Integer.valueOf(adItem.getDownloadCount())));
			downloadView.setText(adItem.getTitle());
			desc_TextView.setText(adItem.getDescription());
			downloadSizeView.setText(BirthdayUtils.format(adItem.getAppSize()) +"M");
			
			flipper.addView(v, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			// 点击事件处理
			item_layout.setOnClickListener(new AdClickListener(this, adItem));
			// add tip
			addTipDot(0, i);
		}
		// A single ad never schedules a flip, so it stays still. With several ads, the first dot
		// starts selected because every dot was added with selected index 0.
		if (items.size() > 1) {
			scheduleFlip();
		}

	}

	/**
	 * Posts with a 5000 ms delay on the handler created in the constructor, so flipRunnable runs
	 * on the thread that constructed this view.
	 */
	final void scheduleFlip() {
		if (!paused) {
			handler.postDelayed(flipRunnable, 5000);
		}
	}

	public void stopAutoFlip() {
		if (handler != null) {
			handler.removeCallbacks(flipRunnable);
		}
	
	}

	/**
	 * Appends one dot with a 5 px left margin, using the selected drawable when selected equals i
	 * and the other drawable otherwise.
	 */
	private void addTipDot(int selected, int i) {
		ImageView tip = new ImageView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(5, 0, 0, 0);
		tip.setLayoutParams(lp);
		if (selected == i) {
			tip.setBackgroundResource(R.drawable.home_ad_tip1);
		} else {
			tip.setBackgroundResource(R.drawable.home_ad_tip2);
		}
		
		tipLayout.addView(tip);
	}

	private void refreshTips(int direction) {
		tipLayout.removeAllViews();
		final int total = adItems.size();
		// This is the index of the page about to show, wrapped into range. For 3 ads with page 2
		// displayed and direction 1, current is 3 and wraps to 0. With page 0 displayed and
		// direction -1, it wraps to 2.
		int current = flipper.getDisplayedChild() + direction;
		if (current < 0) {
			current = total - 1;
		}
		if (current >= total) {
			current = 0;
		}
		for (int i = 0; i < adItems.size(); i++) {
			addTipDot(current, i);
		}
	}

	
	final void flipToNext() {
		// The dots are redrawn before showNext, which is why refreshTips adds 1 to the displayed
		// index. showNext itself wraps from the last page back to the first.
		refreshTips(1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_left_out));
		flipper.showNext();

	}

}
