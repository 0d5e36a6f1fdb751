/*
 * Logs the daily sign-in button event, then only shows a toast saying today's sign-in is done; no
 * request is made here.
 */
package com.ixdera.share.activity.beans;

import android.view.View;

import com.ixdera.util.ToastUtils;
import com.stat.agent.StatAgent;

class ReportRegClickListener implements View.OnClickListener{
	final ReportActivity activity;
	
	ReportRegClickListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StatAgent.onEvent(activity.context, "dayreg_btn_click_count");
		ToastUtils.show(activity.context,"今日已签，明天再来吧!");
	}

}
