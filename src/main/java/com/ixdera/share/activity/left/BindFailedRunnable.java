package com.ixdera.share.activity.left;

import com.ixdera.util.ToastUtils;

class BindFailedRunnable implements Runnable {
	BindFailedRunnable(SnsAuthListener activity) {
		this.activity = activity;
	}

	final SnsAuthListener activity;

	@Override
	public void run() {
		// The dialog is dismissed only if it exists and is showing; the failure toast appears
		// either way.
		if (activity.activity.progressDialog != null && activity.activity.progressDialog.isShowing()) {
			activity.activity.progressDialog.dismiss();
		}
		ToastUtils.show(activity.activity.context, "绑定失败");
	}

}
