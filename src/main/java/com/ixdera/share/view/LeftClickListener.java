package com.ixdera.share.view;

import android.view.View;

/**
 * Left picture of a FlowDetailView page: turns to the previous page.
 */
class LeftClickListener implements View.OnClickListener {
	final FlowDetailView view;

	LeftClickListener(FlowDetailView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.showPreviousPage();
	}
}
