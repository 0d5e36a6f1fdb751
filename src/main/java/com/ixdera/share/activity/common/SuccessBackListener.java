/*
 * Closes the success screen it was built with when its view is clicked.
 */
package com.ixdera.share.activity.common;

import android.view.View;

/**
 * 成功页返回：关闭本页
 */
class SuccessBackListener implements View.OnClickListener {
	final SuccessActivity activity;

	SuccessBackListener(SuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
