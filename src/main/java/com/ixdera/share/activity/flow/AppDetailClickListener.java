/*
 * Opens the activity for the "activity.llyun.appdetailactivity" action from the fragment's host
 * activity, passing the stored id as the "appId" extra.
 */
package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.view.View;

class AppDetailClickListener implements View.OnClickListener {

	private final int appId;
	final FlowChangeDetailFragment fragment;

	AppDetailClickListener(FlowChangeDetailFragment fragment, int appId) {
		this.fragment = fragment;
		this.appId = appId;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent("activity.llyun.appdetailactivity");
		intent.putExtra("appId", appId);
		fragment.getActivity().startActivity(intent);
	}
}
