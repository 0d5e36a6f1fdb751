package com.ixdera.share.activity.friend;

import com.ixdera.share.activity.base.BaseNormalActivity;

/**
 * 好友相关界面（推荐好友、通讯录）的基类
 */
public class FriendBaseActivity extends BaseNormalActivity {

}
