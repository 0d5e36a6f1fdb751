/*
 * Shows a toast that a network error prevents the speed test, then ends the test through the
 * activity's stopTest.
 */
package com.ixdera.share.activity.left;

import com.ixdera.util.ToastUtils;

class NetworkErrorRunnable implements Runnable {
	NetworkErrorRunnable(NetSpeedTestActivity activity) {
		this.activity = activity;
	}

	final NetSpeedTestActivity activity;

	@Override
	public void run() {
		ToastUtils.show(activity.context, "网络异常，无法测速");
		activity.stopTest();
	}

}
