package com.ixdera.share.activity.left;

import android.content.Intent;

class SpeedTestFinishRunnable implements Runnable {
	SpeedTestFinishRunnable(NetSpeedTestActivity activity) {
		this.activity = activity;
	}

	final NetSpeedTestActivity activity;

	@Override
	public void run() {
		// The download and upload stages finish and poll on. The finished test either asks for a
		// retest when no download average exists, or opens the result page with it.
		if (activity.state == activity.stateDownload) {
			activity.finishStageOne();
			activity.startTest();
		} else if (activity.state == activity.stateUpload) {
			activity.finishStageTwo();
			activity.startTest();
		} else if (activity.state == activity.stateFinished) {
			if (activity.lastSpeedText == null) {
				activity.showToastAndStop("当前网速不稳定，请重新测速");
			} else {
				Intent intent = new Intent();
				intent.setAction("activity.llyun.testnetspeedresultactivity");
				// TestNetSpeedResultActivity reads both extras; a missing speed makes it default
				// to 0.
				intent.putExtra("average_speed", activity.lastSpeedText);
				intent.putExtra("speed", activity.downloadSpeed);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				activity.startActivity(intent);
				activity.finish();
			}
		}
	}
}
