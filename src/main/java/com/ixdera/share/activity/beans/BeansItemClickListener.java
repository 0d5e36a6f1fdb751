/*
 * Turns a tap on a task row of BeansActivity into an intent chosen from the task's type and action
 * codes. Type 1 maps each known action code to a fixed in-app screen. Any other type opens the buy
 * view screen with the task's URL. The chosen intent is then started, either normally or for a
 * result.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdera.parser.BeanTask;

class BeansItemClickListener implements AdapterView.OnItemClickListener {
	
	final BeansActivity activity; 
	
	
	
	BeansItemClickListener(BeansActivity activity) {
		this.activity = activity;
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Unlike the act list, the tapped position indexes taskList directly, with no offset.
		BeanTask selBeanTask = (BeanTask) activity.taskList.get(pos);
		Intent intent = null;
		
		if(selBeanTask.getType() == 1){
			//执行native应用
			switch (selBeanTask.getAction()) {
			case 1:
				intent = new Intent("activity.llyun.reportactivity");
				break;
			case 2:
				intent = new Intent("activity.llyun.flowactivity");
				break;
			case 3:
				intent = new Intent("activity.llyun.shareactivity");
				break;
			case 4:
				intent = new Intent("activity.llyun.attentionactivity");
				break;
			case 5:
				intent = new Intent("activity.llyun.actlistactivity");
				break;
			case 6:
				intent = new Intent("activity.llyun.friendscircleactivity");
				break;
			case 7:
				intent = new Intent("activity.llyun.friendinviteactivity");
				break;
			case 9999:
				intent = new Intent("activity.llyun.taskactivity");
				break;
			}
		}else{
			intent = new Intent("activity.llyun.buyviewactivity");
			intent.putExtra("url", selBeanTask.getUrl());
		}
		
		// An unknown action under type 1 leaves intent null, so the tap does nothing.
		if(intent != null)
		{
			// The check reads only the action code, so action 9999 is started for a result with
			// request code 100 whichever branch built the intent.
			if(selBeanTask.getAction() == 9999){
				activity.startActivityForResult(intent, 100);
			}else{
				activity.startActivity(intent);
			}
			
		}
		
	}

}
