/*
 * Opens the share dialog by its action string. It passes the object's name as both title and
 * object name, along with its url, source type and id.
 */
package com.ixdera.share.activity.common;

import android.content.Intent;
import android.view.View;

import com.tele.nj.llyun.R;

/**
 * 成功页分享：打开分享对话框，来源为成功页收到的source
 */
class SuccessShareListener implements View.OnClickListener {
	final SuccessActivity activity;
	private final String url;
	private final String objName;
	private final int sourceType;
	private final int objId;

	SuccessShareListener(SuccessActivity activity, String url, String objName, int sourceType, int objId) {
		this.activity = activity;
		this.url = url;
		this.objName = objName;
		this.sourceType = sourceType;
		this.objId = objId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent("activity.llyun.sharedialogactivity");
		intent.putExtra("dlgTitle", "分享");
		intent.putExtra("title", objName);
		// Content and image path are sent as empty strings.
		intent.putExtra("content", "");
		intent.putExtra("imgPath", "");
		intent.putExtra("objName", objName);
		intent.putExtra("url", url);
		intent.putExtra("sourceCode", sourceType);
		intent.putExtra("id", objId);
		activity.startActivity(intent);
		// Called right after startActivity so the dialog opens with dialog_enter and the current
		// screen gets no exit animation.
		activity.overridePendingTransition(R.anim.dialog_enter, 0);
	}
}
