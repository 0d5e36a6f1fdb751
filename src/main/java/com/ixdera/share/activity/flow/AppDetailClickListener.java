package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.view.View;

/**
 * Starts the app detail activity, passing the id given at construction as appId.
 */
class AppDetailClickListener implements View.OnClickListener {

	private final int appId;
	final FlowChangeDetailFragment fragment;

	AppDetailClickListener(FlowChangeDetailFragment flowchangedetailfragment, int i) {
		fragment = flowchangedetailfragment;
		appId = i;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent("activity.llyun.appdetailactivity");
		intent.putExtra("appId", appId);
		fragment.getActivity().startActivity(intent);
	}
}
