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
import android.widget.ViewFlipper;

import com.ixdera.parser.AdItem2;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tele.nj.llyun.R;

import java.util.List;

/**
 * Rotating image ads of a flow tab: one page per ad with a dot row, flipping every 5 seconds when
 * there is more than one.
 */
public class AdView extends RelativeLayout {

	private Context context;
	private ViewFlipper flipper;
	private LinearLayout tipLayout;
	private LinearLayout homeLayout;
	private Handler handler = new Handler();

	private final Runnable flipTask = new Runnable() {
		@Override
		public void run() {
			flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_out));
			flipper.showNext();
			showTips(flipper.getDisplayedChild());
			handler.postDelayed(this, 5000);
		}
	};

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.common_ad_layout, this, true);
		flipper = (ViewFlipper) findViewById(R.id.ad_flipper);
		tipLayout = (LinearLayout) findViewById(R.id.ad_tip_layout);
	}

	/** The layout that holds this view; it is shown with the ads. */
	public void setHomeLayout(LinearLayout homeLayout) {
		this.homeLayout = homeLayout;
	}

	/** Drops the pages, the dots and any pending flip. */
	public void reset() {
		handler.removeCallbacks(flipTask);
		flipper.removeAllViews();
		tipLayout.removeAllViews();
	}

	/**
	 * One page per ad, its picture loaded over defaultRes; the caller resets the view first.
	 * 
	 * @param adType
	 *            3 or 4, the tab the ads belong to
	 */
	public void showAds(List items, int adType, int defaultRes) {
		if (items == null || items.size() == 0) {
			return;
		}
		for (Object object : items) {
			AdItem2 item = (AdItem2) object;
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(item.getImgPath(), imageView, ImageOptions.getOptions(defaultRes));
			flipper.addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		showTips(0);
		setVisibility(View.VISIBLE);
		if (homeLayout != null) {
			homeLayout.setVisibility(View.VISIBLE);
		}
		if (items.size() > 1) {
			handler.postDelayed(flipTask, 5000);
		}
	}

	private void showTips(int selected) {
		tipLayout.removeAllViews();
		for (int i = 0; i < flipper.getChildCount(); i++) {
			ImageView tip = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(5, 0, 0, 0);
			tip.setLayoutParams(lp);
			tip.setBackgroundResource(i == selected ? R.drawable.home_ad_tip1 : R.drawable.home_ad_tip2);
			tipLayout.addView(tip);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(flipTask);
	}
}
