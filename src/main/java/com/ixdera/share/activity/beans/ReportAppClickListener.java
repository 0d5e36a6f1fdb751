/*
 * Opens the app screen from the report page when reportInfo's jump type is 1 or 2; any other jump
 * type leaves the tap without effect.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.view.View;

class ReportAppClickListener implements View.OnClickListener {
	
	final ReportActivity activity;
	
	ReportAppClickListener(ReportActivity activity) {
		this.activity = activity;
	}
	

	public void onClick(View v) {
		
		Intent intent = null;
		// Jump types 1 and 2 build the same intent.
		switch (activity.reportInfo.getJumpType()) {
		case 1:
			intent = new Intent("activity.llyun.appactivity");
			break;
		case 2:
			intent = new Intent("activity.llyun.appactivity");
			break;
		}
		
		
		if(intent != null)
		{
			activity.startActivity(intent);
		}
		
	}
}
