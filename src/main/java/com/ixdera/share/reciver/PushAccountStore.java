/*
 * Stores the push channelId and userId in the PUSH_ACCOUNT preference. It reports to the caller
 * whether the pair changed.
 */
package com.ixdera.share.reciver;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.preference.BasePreference;

/**
 * 推送绑定得到的channelId和userId，保存在本地
 */
class PushAccountStore {

	private static final String CHANNEL_ID = "channelId";
	private static final String USER_ID = "userId";

	/**
	 * 保存绑定结果
	 * 
	 * @return 新的绑定（与已保存的不同）时为true，此时需上报服务器；相同或为空时为false
	 */
	static boolean save(Context context, String channelId, String userId) {
		if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(userId)) {
			return false;
		}
		BasePreference store = new BasePreference(context, "PUSH_ACCOUNT");
		// Both values must match the stored ones to skip. A new userId with the same channelId
		// still counts as new and is written.
		if (channelId.equals(store.getString(CHANNEL_ID)) && userId.equals(store.getString(USER_ID))) {
			return false;
		}
		store.putString(CHANNEL_ID, channelId);
		store.putString(USER_ID, userId);
		return true;
	}
}
