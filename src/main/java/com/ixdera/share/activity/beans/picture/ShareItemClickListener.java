/*
 * Handles the share button of one article row. It reads the article at its stored position from
 * the adapter's items and refuses with a toast unless the image state is 1. Otherwise it opens the
 * share dialog screen for a result, passing the content, name, id, sourceCode 201 and the
 * position.
 */
package com.ixdera.share.activity.beans.picture;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixdera.parser.Article;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

class ShareItemClickListener implements View.OnClickListener {
	
	final ShareAdapter adapter;
	private final int position;
	
	ShareItemClickListener(ShareAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The position is fixed when the listener is built, and the context is cast to Activity
		// below, so the adapter must be built with an Activity.
		Article article = (Article) adapter.items.get(position);
		
		if(article.getImageState() == 2){
			//加载失败
			ToastUtils.show(adapter.context,  "图片加载失败");
			return;
		}else if(article.getImageState() == 1){
			//加载成功
		}else{
			// Any state other than 1 or 2, such as 0, counts as still loading.
			ToastUtils.show(adapter.context,  "正在加载图片");
			return;
		}
		
		Intent intent = new Intent("activity.llyun.sharedialogactivity");
		
		intent.putExtra("dlgTitle", "分享");
		intent.putExtra("title", "");
		intent.putExtra("content", article.getContent());
		intent.putExtra("imgPath", "");
		intent.putExtra("url", "");
		intent.putExtra("objName", article.getName());
		intent.putExtra("sourceCode", 201);
		intent.putExtra("id", article.getId());
		// The row position travels as pointNo next to the article id.
		intent.putExtra("pointNo", position);
		
		((Activity)adapter.context).startActivityForResult(intent, 0);
		((Activity)adapter.context).overridePendingTransition(R.anim.dialog_enter, 0);
	}

	
	
}
