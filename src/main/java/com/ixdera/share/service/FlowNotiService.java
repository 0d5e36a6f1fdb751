/*
 * Each start rebuilds one notification from the flow strings in FlowValuePreference and posts it
 * under NOTIFY_ID. A later start therefore replaces the earlier notification rather than adding
 * another. Nothing is posted when used and surplus are both empty.
 */
package com.ixdera.share.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.ixdera.preference.FlowValuePreference;
import com.ixdera.preference.FlowValuePreference.FlowValueKey;
import com.tele.nj.llyun.R;

/**
 * Started by home after each flow answer: shows the flow figures that home stored in
 * FlowValuePreference as an ongoing notification; tapping it opens home.
 */
public class FlowNotiService extends Service {

	public static final int NOTIFY_ID = 1001;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		showFlowNotification();
		return START_NOT_STICKY;
	}

	private void showFlowNotification() {
		FlowValuePreference fvPreference = new FlowValuePreference(this);
		String used = fvPreference.getString(FlowValueKey.FLOW_USED_VALUE.name());
		String surplus = fvPreference.getString(FlowValueKey.FLOW_SURPLUS_VALUE.name());
		String total = fvPreference.getString(FlowValueKey.FLOW_TOTAL_VALUE.name());
		String desc = fvPreference.getString(FlowValueKey.FLOW_USER_DESC.name());
		// The notification is skipped only when both are empty. If just one is empty, it still
		// goes out and that value is concatenated as it stands.
		if (TextUtils.isEmpty(used) && TextUtils.isEmpty(surplus)) {
			return;
		}
		String title = TextUtils.isEmpty(desc) ? "流量" : desc;
		// With used 120, surplus 880 and total 1000, the text reads 已用120M 剩余880M 共1000M.
		String text = "已用" + used + "M 剩余" + surplus + "M 共" + total + "M";

		Intent home = new Intent("activity.llyun.home");
		// Request code 0 and no flags, so repeated starts get the same PendingIntent for the home
		// action.
		PendingIntent pi = PendingIntent.getActivity(this, 0, home, 0);
		// Ongoing, so the user cannot swipe it away; it stays until it is cancelled under
		// NOTIFY_ID.
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.icon_default)
				.setContentTitle(title)
				.setContentText(text)
				.setContentIntent(pi)
				.setOngoing(true)
				.build();
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(NOTIFY_ID, notification);
	}
}
