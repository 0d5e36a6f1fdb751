/*
 * Finishes the fail screen it holds when the view it is set on is clicked.
 */
package com.ixdera.share.activity.common;

import android.view.View;

/**
 * 失败页返回：关闭本页
 */
class FailBackListener implements View.OnClickListener {
	final FailActivity activity;

	FailBackListener(FailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
