package com.ixdera.share.activity.left;

import android.content.Intent;

class SpeedTestFinishRunnable implements Runnable {
	SpeedTestFinishRunnable(NetSpeedTestActivity activity) {
		this.activity = activity;
	}

	final NetSpeedTestActivity activity;

	@Override
	public void run() {
		// Stages one and two finish and start the next test. Stage three either asks for a retest
		// when no average speed exists, or opens the result page.
		if (activity.currentStage == activity.stageOne) {
			activity.finishStageOne();
			activity.startTest();
		} else if (activity.currentStage == activity.stageTwo) {
			activity.finishStageTwo();
			activity.startTest();
		} else if (activity.currentStage == activity.stageThree) {
			if (activity.averageSpeed == null) {
				NetSpeedTestActivity.showRetestTip(activity,"当前网速不稳定，请重新测速");
			} else {
				Intent intentTwo = new Intent();
				intentTwo.setAction("activity.llyun.testnetspeedresultactivity");
				// TestNetSpeedResultActivity reads both extras; a missing speed makes it default
				// to 0.
				intentTwo.putExtra("average_speed", activity.averageSpeed);
				intentTwo.putExtra("speed", activity.speed);
				intentTwo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				activity.startActivity(intentTwo);
				activity.finish();
			}
		}
	}
}
