/*
 * Posts status-bar notifications that open an activity when tapped. The three-argument form
 * targets the "activity.llyun.home" action, and notifyScore wraps a coin message in that form.
 * Each call takes a fresh id from a shared counter, so successive notifications stack rather than
 * replace one another, and each gets its own PendingIntent request code.
 */
package com.ixdera.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tele.nj.llyun.R;

/**
 * 状态栏通知
 */
public class NotificationHelper {

	private static final String CHANNEL_ID = "llyun";

	/**
	 * Shared by all callers, starting at 1; it is read and incremented only under the class lock.
	 */
	private static int nextId = 1;

	/**
	 * 点击打开应用首页的通知
	 */
	public static void show(Context context, String title, String content) {
		show(context, title, content, new Intent("activity.llyun.home"));
	}

	/**
	 * 点击打开intent的通知
	 */
	public static void show(Context context, String title, String content, Intent intent) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null) {
			return;
		}
		int id;
		// Locking keeps two concurrent calls from taking the same id and overwriting each other's
		// notification.
		synchronized (NotificationHelper.class) {
			id = nextId++;
		}
		Notification.Builder builder;
		// Android 8.0 and later drop notifications that have no channel, so the channel is created
		// on every call before the builder uses it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.icon_default)
				.setContentTitle(title)
				.setContentText(content)
				.setTicker(title)
				.setAutoCancel(true);
		if (intent != null) {
			// The context may be a service or the application rather than an activity, and
			// starting an activity from those needs a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The id doubles as the request code, so each PendingIntent stays distinct. With one
			// shared code, FLAG_UPDATE_CURRENT would rewrite the intent extras of earlier
			// notifications.
			builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		nm.notify(id, builder.build());
	}

	/**
	 * 获得云币的通知
	 */
	public static void notifyScore(Context context, int score) {
		show(context, context.getString(R.string.app_name), "恭喜您获得" + score + "云币");
	}
}
