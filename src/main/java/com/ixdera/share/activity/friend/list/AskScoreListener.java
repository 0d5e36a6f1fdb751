/*
 * Handles the ask button the same way as the add listener, but with operation type 2 and the
 * friend's score attached.
 */
package com.ixdera.share.activity.friend.list;

import android.content.Intent;
import android.view.View;

import com.ixdera.parser.FriendInfo;
import com.ixdera.util.ToastUtils;

class AskScoreListener implements View.OnClickListener{
	final FriendListAdapter adapter;
	AskScoreListener(FriendListAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		final FriendInfo friend = (FriendInfo) adapter.friends.get(v.getId());
		// A score of zero or less shows a toast instead, so the activity never receives a
		// non-positive score.
		if(friend.getScore() > 0){
			Intent intent = new Intent("activity.llyun.askforaddactivity");
			intent.putExtra("optType",2);
			intent.putExtra("desUserId", friend.getUserId());
			intent.putExtra("desMobile", friend.getMobile());
			intent.putExtra("score",friend.getScore());
			adapter.context.startActivity(intent);
		}else{
			ToastUtils.show(adapter.context, "对方云币不足哦!");
		}
		
	}
}
