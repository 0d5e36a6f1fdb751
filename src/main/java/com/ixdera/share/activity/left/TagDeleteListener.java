/*
 * Passes a click on a selected tag's delete button to TagEditActivity.removeTag. The button's id
 * is the tag id, which createTagView set.
 */
package com.ixdera.share.activity.left;

import android.view.View;

class TagDeleteListener implements View.OnClickListener {
	final TagEditActivity activity;

	TagDeleteListener(TagEditActivity tagEditActivity) {
		activity = tagEditActivity;
	}

	@Override
	public void onClick(View v) {
		activity.removeTag(v.getId());
	}
}
