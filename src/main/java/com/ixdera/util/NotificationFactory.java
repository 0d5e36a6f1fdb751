/*
 * Builds the intent that is launched when a push message is tapped. Message types 3 and 4 always
 * go to the message list. For other types, redirect type 1 opens the URL with ACTION_VIEW, 2 opens
 * the in-app browser, 3 opens the notification detail screen, and any other value opens the
 * message list. Every result gets FLAG_ACTIVITY_NEW_TASK.
 */
package com.ixdera.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixdera.parser.PushMessage;

/**
 * 推送消息被点击时打开的界面（与消息列表的跳转一致）
 */
public class NotificationFactory {

	public static Intent createIntent(Context context, PushMessage message, String title, int sendType) {
		Intent intent;
		// 好友消息(3)和云币往来(4)在消息列表里处理，其余按跳转类型
		int msgType = message.getMsgType();
		// Mapping types 3 and 4 to 0 forces the default branch: type 4 with redirect type 1 still
		// opens the message list.
		switch (msgType == 3 || msgType == 4 ? 0 : message.getRedirectType()) {
			case 1:
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(message.getUrl()));
				break;
			case 2:
				intent = new Intent("activity.llyun.buyviewactivity");
				intent.putExtra("msgId", message.getId());
				intent.putExtra("sendType", sendType);
				intent.putExtra("titleDes", title);
				intent.putExtra("url", message.getUrl());
				// 返回时回到首页
				intent.putExtra("redirectFlag", 2);
				break;
			case 3:
				intent = new Intent("activity.llyun.notifidetailactivity");
				intent.putExtra("msgId", message.getId());
				intent.putExtra("sendType", sendType);
				intent.putExtra("titleDes", title);
				break;
			default:
				intent = new Intent("activity.llyun.messagelistactivity");
				// 返回时回到首页
				intent.putExtra("redirectFlag", 2);
				break;
		}
		// Needed because the intent may be started from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
