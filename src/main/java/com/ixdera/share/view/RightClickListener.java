package com.ixdera.share.view;

import android.view.View;

/**
 * Right picture of a FlowDetailView page: turns to the next page.
 */
class RightClickListener implements View.OnClickListener {
	final FlowDetailView view;

	RightClickListener(FlowDetailView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.showNextPage();
	}
}
