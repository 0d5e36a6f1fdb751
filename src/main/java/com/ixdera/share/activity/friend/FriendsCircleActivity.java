/*
 * Shows the friend list through PagedListActivity. onCreate hands setUp the layout, title and
 * empty text and registers this activity on the two header buttons. A FriendListAdapter shows the
 * inherited items, and newRequest builds a FriendPageParser for each page from the current
 * pageIndex.
 */
package com.ixdera.share.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdera.parser.FriendPageParser;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.share.activity.base.PagedListActivity;
import com.ixdera.share.activity.friend.list.FriendListAdapter;
import com.tele.nj.llyun.R;

/**
 * 好友圈：分页的好友列表，上拉加载下一页
 */
public class FriendsCircleActivity extends PagedListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setUp(R.layout.friends_circle_layout, "好友圈", "FriendList", "暂无好友", this);
	findViewById(R.id.friends_groom_btn).setOnClickListener(this);
	findViewById(R.id.friends_contact_btn).setOnClickListener(this);
	show(new FriendListAdapter(context, items));
    }

    @Override
    protected BaseRequest newRequest() {
	// pageIndex is read on every call, so each request asks for whatever page the inherited paging
	// state points to at that moment.
	return new FriendPageParser(context, 0, this, pageIndex);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.friends_groom_btn:
	    startActivity(new Intent(context, GroomFriendActivity.class));
	    break;
	case R.id.friends_contact_btn:
	    startActivity(new Intent(context, ContactListActivity.class));
	    break;
	default:
	    // Any id other than the two header buttons goes to the superclass's onClick.
	    super.onClick(v);
	    break;
	}
    }
}
