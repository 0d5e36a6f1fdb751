/*
 * Holds a message fixed when the runnable is created, and shows it as a toast in the speed-test
 * activity's context when run.
 */
package com.ixdera.share.activity.left;

import com.ixdera.util.ToastUtils;

class ToastRunnable implements Runnable {
	final NetSpeedTestActivity activity;
	private final String message;

	ToastRunnable(NetSpeedTestActivity netSpeedTestActivity, String message) {
		activity = netSpeedTestActivity;
		this.message = message;
	}

	@Override
	public void run() {
		ToastUtils.show(activity.context, message);
	}
}
