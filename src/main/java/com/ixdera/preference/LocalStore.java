/*
 * Binds the inherited preference methods to the LOCAL_MSG_STORE file.
 */
package com.ixdera.preference;

import android.content.Context;

/**
 * 本地保存的消息阅读状态：msgId -> 0 未读 / 1 已读（不存在为-1）
 */
public class LocalStore extends BasePreference {

	public LocalStore(Context context) {
		super(context, "LOCAL_MSG_STORE");
	}
}
