package com.ixdera.share.activity.friend;

import android.os.Bundle;

import com.ixdera.parser.NewFriendPageParser;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.share.activity.left.adapter.InviteRecordAdapter;
import com.tele.nj.llyun.R;

/**
 * 邀请记录：分页列出已成功邀请的好友，上拉加载下一页
 */
public class InviteRecordActivity extends FriendPagesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setUp(R.layout.invite_record_layout, "邀请记录", "FriendNewList", "暂无邀请记录", new InviteRecordAdapter(context, items));
    }

    @Override
    BaseRequest newRequest() {
	return new NewFriendPageParser(context, 0, this);
    }
}
