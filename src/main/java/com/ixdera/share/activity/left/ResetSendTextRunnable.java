/*
 * Starts the activity's send test with the current time and 0L as arguments, then sets the send
 * label back to white.
 */
package com.ixdera.share.activity.left;

import android.graphics.Color;

class ResetSendTextRunnable implements Runnable {
	ResetSendTextRunnable(NetSpeedTestActivity activity) {
		this.activity = activity;
	}

	final NetSpeedTestActivity activity;

	@Override
	public void run() {
		activity.startSendTest(System.currentTimeMillis(), 0L);
		activity.speedInfoView.getSendText().setTextColor(Color.WHITE);
	}
}
