/*
 * Passes a click on a selectable tag to TagEditActivity.selectNewTag. The clicked view's id is the
 * tag id, which createNewTagView set.
 */
package com.ixdera.share.activity.left;

import android.view.View;

class NewTagClickListener implements View.OnClickListener {
	final TagEditActivity activity;

	NewTagClickListener(TagEditActivity tagEditActivity) {
		activity = tagEditActivity;
	}

	@Override
	public void onClick(View v) {
		activity.selectNewTag(v.getId());
	}
}
