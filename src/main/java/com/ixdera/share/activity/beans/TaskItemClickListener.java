/*
 * Opens the personal info screen for any tapped row of the task list; the position and row
 * contents are not used.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class TaskItemClickListener implements AdapterView.OnItemClickListener {

	final TaskActivity activity;
	
	TaskItemClickListener(TaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		activity.startActivity(new Intent("activity.llyun.personInfoActivity"));
	}

}
