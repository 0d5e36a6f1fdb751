/*
 * Starts the request activity with operation type 1 for the friend whose list position is stored
 * as the tapped view's id, passing that friend's user id and mobile.
 */
package com.ixdera.share.activity.friend.list;

import android.content.Intent;
import android.view.View;

import com.ixdera.parser.FriendInfo;

class AskForAddListener implements View.OnClickListener{

	final FriendListAdapter adapter;
	
	AskForAddListener(FriendListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		
		// FriendListAdapter.getView sets this id to the row position, so it indexes the friends
		// list directly.
		FriendInfo friend = (FriendInfo) adapter.friends.get(v.getId());
		
		Intent intent = new Intent("activity.llyun.askforaddactivity");
		intent.putExtra("optType",1);
		intent.putExtra("desUserId", friend.getUserId());
		intent.putExtra("desMobile", friend.getMobile());
		adapter.context.startActivity(intent);
		
	}
}
