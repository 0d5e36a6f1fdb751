/*
 * Binds the inherited preference methods to the APP_PREFERENCE file and lists, as an enum, the
 * keys of its settings.
 */
package com.ixdera.preference;

import android.content.Context;

/**
 * 应用设置（用户开关等）
 */
public class Preferences extends BasePreference {

	public Preferences(Context context) {
		super(context, "APP_PREFERENCE");
	}

	public static enum PrefKey {

		IS_REC_NOTIFY, //接收推送通知
		IS_NOTIFY_WHEN_FLOW_LESS, //流量不足时提醒
		ATTENTION_ID //关注的易信公众号
	}
}
