package com.ixdera.share.view;

import android.os.Handler;
import android.os.Message;

/**
 * Redraws the needle of a CustomIndiatorImageView on the UI thread.
 */
class RotateHandler extends Handler {
	final CustomIndiatorImageView view;

	RotateHandler(CustomIndiatorImageView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		view.invalidate();
	}
}
