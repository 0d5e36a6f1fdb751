/*
 * Opens the rules screen, handing it the rule text from the report activity's reportInfo, which
 * must be set before the tap.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.view.View;

class ReportRuleClickListener implements View.OnClickListener {
	
	final ReportActivity activity;
	
	ReportRuleClickListener(ReportActivity activity) {
		this.activity = activity;
	}
	

	public void onClick(View v) {
		Intent intent = new Intent("activity.llyun.reportruleactivity");
		intent.putExtra("rule", activity.reportInfo.getRule());
		activity.startActivity(intent);
	}
}
