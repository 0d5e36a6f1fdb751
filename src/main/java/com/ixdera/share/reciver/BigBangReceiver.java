/*
 * Relays two kinds of broadcast to a BigBangListener: custom receiver.llyun.app broadcasts that
 * carry a result code, key, position and progress, and system package-added broadcasts. The owner
 * calls registerFilters to start receiving on the stored Context and unregisterFilters to stop.
 * sendResult builds the custom broadcast. Codes 1 to 4 and 6 pass through as status updates, code
 * 7 becomes a ResponseData for onTaskFinished, and a package install is reported as status code 5.
 */
package com.ixdera.share.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.ixdera.parser.ResponseData;
import com.ixdera.util.Logger;

public class BigBangReceiver extends BroadcastReceiver {

	private Context	context;
	private BigBangListener listener;

	public BigBangReceiver(Context context, BigBangListener listener) {
		this.context	= context;
		this.listener	= listener;
	}


	/**
	 * @description 注册广播
	 */
	public void registerFilters() {
		IntentFilter filter	= new IntentFilter();
		filter.addAction("receiver.llyun.app");
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		context.registerReceiver(this, filter);
	}


	/**
	 * @description 注销广播
	 */
	public void unregisterFilters() {
		// This needs a prior registerFilters on the same Context; unregistering a receiver that is
		// not registered throws IllegalArgumentException.
		context.unregisterReceiver(this);
	}

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action	= intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				if (action.equals("receiver.llyun.app")) {
					String key	= intent.getStringExtra("key");
					// Missing extras default to 0, so a broadcast without resultCode reaches the
					// default branch and is ignored.
					int position= intent.getIntExtra("position", 0);
					int progress= intent.getIntExtra("progress", 0);
					int code	= intent.getIntExtra("resultCode", 0);
					// Codes 1, 2, 3, 4 and 6 forward the same values unchanged. Code 5 is not
					// listed because package installs use the separate branch below.
					switch (code) {
					case 1 :
						listener.onStatusUpdate(code, key, position, progress);
						break;
					case 2 :
						listener.onStatusUpdate(code, key, position, progress);
						break;
					case 3 :
						listener.onStatusUpdate(code, key, position, progress);
						break;
					case 4 :
						listener.onStatusUpdate(code, key, position, progress);
						break;
					case 6 :
						listener.onStatusUpdate(code, key, position, progress);
						break;
					case 7 :
						Logger.info("log", "激活签到成功");
						String theKey		= intent.getStringExtra("key");
						ResponseData data	= new ResponseData();
						// Missing numeric extras become 0 and missing strings become null.
						// sendResult writes none of these extras, so a code 7 sent through it
						// yields a ResponseData of zeros with a null process name.
						data.setScore(intent.getIntExtra("score", 0));
						data.setProcessName(intent.getStringExtra("processName"));
						data.setProcessTime(intent.getIntExtra("processTime", 0));
						data.setStatus(intent.getIntExtra("status", 0));
						data.setFrom(intent.getIntExtra("from", 0));
						data.setRunTime(intent.getIntExtra("runTime", 0));
						String optName	= intent.getStringExtra("optName");
						listener.onTaskFinished(code, theKey, data, optName);
						break;
					default :
						break;
					}
				}
				// The two actions are distinct, so at most one of these branches runs for a given
				// intent.
				if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
					// The whole data URI, with its package: prefix, is passed in the slot where
					// other codes pass the key.
					String packageName	= intent.getDataString();
					listener.onStatusUpdate(5,
							packageName, 0, 0);
				}
			}
		}
	}


	public static void sendResult(Context context, String packageName, int statusCode,
			String key, int position, int progress) {
		Intent intent	= new Intent();
		intent.putExtra("progress", progress);
		intent.putExtra("position", position);
		intent.putExtra("key", key);
		intent.putExtra("resultCode", statusCode);
		intent.setData(Uri.parse("package://"));
		intent.setAction("receiver.llyun.app");
		context.sendBroadcast(intent);
	}

	public interface BigBangListener {
		public void onStatusUpdate(int code, String key, int position, int progress);
		public void onTaskFinished(int code, String key, ResponseData data, String optName);
	}
}
