/*
 * Forwards a button tap to the adapter's callback, using the view id that RecommendAdapter set to
 * the row position.
 */
package com.ixdera.share.activity.friend.list;

import android.view.View;

class RecommendClickListener implements View.OnClickListener{
	final RecommendAdapter adapter;
	
	RecommendClickListener(RecommendAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		adapter.buttonListener.onButtonClick(v.getId());
	}
}
