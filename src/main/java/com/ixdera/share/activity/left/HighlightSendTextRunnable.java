/*
 * Turns the send label on the speed-test activity's info view green. ResetSendTextRunnable turns
 * it back to white.
 */
package com.ixdera.share.activity.left;

import android.graphics.Color;

class HighlightSendTextRunnable implements Runnable {
	HighlightSendTextRunnable(NetSpeedTestActivity activity) {
		this.activity = activity;
	}

	final NetSpeedTestActivity activity;

	@Override
	public void run() {
		activity.speedInfoView.getSendText().setTextColor(Color.parseColor("#64cb31"));
	}

}
