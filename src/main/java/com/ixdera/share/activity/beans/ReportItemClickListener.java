/*
 * Routes a tap on one report entry to a screen chosen by its type: type 1 opens app detail with
 * the entry id as appId, type 2 opens FlowOrderActivity with it as id.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.view.View;

import com.ixdera.parser.ReportItem;
import com.ixdera.share.activity.flow.FlowOrderActivity;

class ReportItemClickListener implements View.OnClickListener {
	final ReportActivity activity;
	private final ReportItem item;
	
	ReportItemClickListener(ReportActivity activity, ReportItem item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		if(item.getType() == 1){
			intent = new Intent("activity.llyun.appdetailactivity");
			intent.putExtra("appId", item.getId());
			
		}
		else if(item.getType() == 2){
			// Built from an explicit class and the activity's context field rather than an action
			// string.
			intent = new Intent(activity.context, FlowOrderActivity.class);
			intent.putExtra("id", item.getId());
			
		}
		
		// Any other type builds no intent, so the tap is ignored.
		if(intent != null){
			activity.startActivity(intent);
		}
		
		
	}

}
