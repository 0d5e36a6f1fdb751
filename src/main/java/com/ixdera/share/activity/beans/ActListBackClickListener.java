/*
 * Closes the owning ActListActivity when the view it is attached to is clicked, by calling finish
 * on the activity given at construction.
 */
package com.ixdera.share.activity.beans;

import android.view.View;

class ActListBackClickListener implements View.OnClickListener {
	
	final ActListActivity activity;
	
	ActListBackClickListener(ActListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
