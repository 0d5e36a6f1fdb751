package com.ixdera.share.activity.flow;

import android.view.View;

/**
 * A recommended package's icon: the detail screen it sits on reloads with that package.
 */
class RecommendClickListener implements View.OnClickListener {

	private FlowChangeDetailFragment changeFragment;
	private FlowOrderDetailFragment orderFragment;
	private final int id;

	RecommendClickListener(FlowChangeDetailFragment fragment, int id) {
		this.changeFragment = fragment;
		this.id = id;
	}

	RecommendClickListener(FlowOrderDetailFragment fragment, int id) {
		this.orderFragment = fragment;
		this.id = id;
	}

	@Override
	public void onClick(View v) {
		if (changeFragment != null) {
			changeFragment.reload(id, 0);
		} else {
			orderFragment.updateIds(id, 0);
		}
	}
}
