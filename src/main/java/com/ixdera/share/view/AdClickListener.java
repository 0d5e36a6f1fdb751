package com.ixdera.share.view;

import android.content.Intent;
import android.view.View;

import com.ixdera.parser.AdItem;

/**
 * Tap on a recommended app of HomeAppAdView: opens that app's detail page.
 */
class AdClickListener implements View.OnClickListener {
	final HomeAppAdView adView;
	final AdItem adItem;

	AdClickListener(HomeAppAdView adView, AdItem adItem) {
		this.adView = adView;
		this.adItem = adItem;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent("activity.llyun.appdetailactivity");
		intent.putExtra("appId", adItem.getObjId());
		adView.context.startActivity(intent);
	}
}
