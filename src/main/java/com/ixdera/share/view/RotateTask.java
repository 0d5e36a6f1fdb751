package com.ixdera.share.view;

import java.util.TimerTask;

/**
 * Run every 5 ms on the Timer's thread: moves the needle one degree toward its target and asks the
 * UI thread to redraw; stops the Timer once the target is reached.
 */
class RotateTask extends TimerTask {
	final CustomIndiatorImageView view;

	RotateTask(CustomIndiatorImageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.rotation < view.degrees) {
			view.rotation++;
		} else if (view.rotation > view.degrees) {
			view.rotation--;
		} else {
			cancel();
			return;
		}
		view.handler.sendEmptyMessage(0);
	}
}
