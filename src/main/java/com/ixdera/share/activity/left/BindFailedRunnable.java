/*
 * Dismisses the owning activity's progress dialog if it is still open, then shows a toast saying
 * the binding failed.
 */
package com.ixdera.share.activity.left;

import com.ixdera.util.ToastUtils;

class BindFailedRunnable implements Runnable {
	BindFailedRunnable(SnsAuthListener listener) {
		this.listener = listener;
	}

	final SnsAuthListener listener;

	@Override
	public void run() {
		// The null and isShowing checks skip a dialog that was never created or is already closed.
		if (listener.activity.progressDialog != null && listener.activity.progressDialog.isShowing()) {
			listener.activity.progressDialog.dismiss();
		}
		ToastUtils.show(listener.activity.context, "绑定失败");
	}

}
