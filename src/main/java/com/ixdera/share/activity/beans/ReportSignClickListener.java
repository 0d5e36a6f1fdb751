/*
 * Logs the daily sign-in event, then calls request with DailySignPost and the in_dialy string on a
 * new DialogHelper built with the context, 1 and the activity.
 */
package com.ixdera.share.activity.beans;

import android.view.View;

import com.ixdera.parser.DialogHelper;
import com.stat.agent.StatAgent;
import com.tele.nj.llyun.R;

class ReportSignClickListener implements View.OnClickListener{

	final ReportActivity activity;
	
	ReportSignClickListener(ReportActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		StatAgent.onEvent(activity.context, "dayreg_btn_click_count");
		new DialogHelper(activity.context, 1, activity).request("DailySignPost", R.string.in_dialy, null);
	}

}
