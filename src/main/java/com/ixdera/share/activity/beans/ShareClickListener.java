/*
 * Opens the share dialog screen to recommend the app itself. It passes an empty title, content,
 * image and link, the app name as objName, sourceCode 203 and id 0.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.view.View;

import com.tele.nj.llyun.R;

class ShareClickListener implements View.OnClickListener {

	final ShareActivity activity;
	
	ShareClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent("activity.llyun.sharedialogactivity");
		
		intent.putExtra("dlgTitle", "推荐给小伙伴们");
		intent.putExtra("title", "");
		intent.putExtra("content", "");
		intent.putExtra("imgPath", "");
		intent.putExtra("url", "");
		intent.putExtra("objName", activity.context.getResources().getString(R.string.app_name));
		intent.putExtra("sourceCode", 203);
		intent.putExtra("id", 0);
		
		activity.startActivity(intent);
		// Gives the opening screen the dialog_enter animation and no exit animation; it must
		// follow startActivity to affect that transition.
		activity.overridePendingTransition(R.anim.dialog_enter, 0);
	}

}
