/*
 * Lists invite records through PagedListActivity. setUp gets the shared paged list layout and
 * texts, an InviteRecordAdapter shows the inherited items, and newRequest supplies a
 * NewFriendPageParser.
 */
package com.ixdera.share.activity.friend;

import android.os.Bundle;

import com.ixdera.parser.NewFriendPageParser;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.share.activity.base.PagedListActivity;
import com.ixdera.share.activity.left.adapter.InviteRecordAdapter;
import com.tele.nj.llyun.R;

/**
 * 邀请记录：分页列出已成功邀请的好友，上拉加载下一页
 */
public class InviteRecordActivity extends PagedListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setUp(R.layout.paged_list_layout, "邀请记录", "FriendNewList", "暂无邀请记录", this);
	show(new InviteRecordAdapter(context, items));
    }

    @Override
    protected BaseRequest newRequest() {
	// No page index is passed here, unlike the friend list's FriendPageParser.
	return new NewFriendPageParser(context, 0, this);
    }
}
