/*
 * Reacts to any change in the SMS provider by reading only the newest inbox message, sorted by
 * date descending. Its body goes to the callback when the sender address contains one of the
 * configured numbers. Every change re-reads that message, so the callback can receive the same
 * body more than once.
 */
package com.ixdera.share.sms;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

/**
 * 监听短信库：收件箱最新一条来自指定号码的短信交给回调（用于读取验证码）
 */
public class SmsObserver extends ContentObserver {

	public interface Callback {
		void onSmsReceived(String body);
	}

	private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");

	private final Context context;
	private final String[] senders;
	private final Callback callback;

	/**
	 * @param senders 逗号分隔的发送号码
	 */
	public SmsObserver(Handler handler, Context context, String senders, Callback callback) {
		super(handler);
		this.context = context;
		// Entries are not trimmed here; fromSender trims each one when matching, so "123, 456"
		// works.
		this.senders = senders.split(",");
		this.callback = callback;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(SMS_INBOX,
					new String[] { "address", "body" }, null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				String address = cursor.getString(0);
				String body = cursor.getString(1);
				if (fromSender(address) && !TextUtils.isEmpty(body)) {
					callback.onSmsReceived(body);
				}
			}
		} catch (SecurityException e) {
			// 没有读短信的权限
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private boolean fromSender(String address) {
		if (TextUtils.isEmpty(address)) {
			return false;
		}
		for (String sender : senders) {
			// This is a substring match, so address +86123 matches sender 123. Empty entries, for
			// example from a trailing comma, are skipped.
			if (!TextUtils.isEmpty(sender) && address.contains(sender.trim())) {
				return true;
			}
		}
		return false;
	}
}
