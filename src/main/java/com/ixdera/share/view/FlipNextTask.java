package com.ixdera.share.view;

/**
 * Posted by HomeAppAdView every 5 seconds: shows the next app and posts itself again.
 */
class FlipNextTask implements Runnable {
	final HomeAppAdView adView;

	FlipNextTask(HomeAppAdView adView) {
		this.adView = adView;
	}

	@Override
	public void run() {
		adView.flipToNext();
		adView.scheduleFlip();
	}
}
