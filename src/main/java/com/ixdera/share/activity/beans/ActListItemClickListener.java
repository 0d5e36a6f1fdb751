/*
 * Opens the app detail screen for a tapped row, passing the app id and the shifted position taken
 * from the activity's appList.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdera.parser.AppInfo2;

class ActListItemClickListener implements AdapterView.OnItemClickListener {
	
	final ActListActivity activity;
	
	ActListItemClickListener(ActListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent intent = new Intent("activity.llyun.appdetailactivity");
		// The adapter position is lowered by one before indexing appList, so tapping position 3
		// reads element 2; position 0 would ask for index -1.
		intent.putExtra("appId", ((AppInfo2)activity.appList.get(pos-1)).getAppId());
		intent.putExtra("position", pos-1);
		activity.startActivity(intent);
	}
}
