/*
 * Broadcast-based refresh signal. sendRefresh sends the receiver.llyun.flow.refresh action with no
 * extras, and a registered FlowReceiver turns each such broadcast into one onFlowRefresh call on
 * its listener. The owner must call registerFilter before broadcasts arrive and call
 * unregisterFilter on the same Context when done.
 */
package com.ixdera.share.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

/**
 * 刷新流量
 */
public class FlowReceiver extends BroadcastReceiver {

	private Context context;
	private FlowListener listener;


	public FlowReceiver(Context context, FlowListener listener) {
		this.context	= context;
		this.listener	= listener;
	}


	/**
	 * 注册广播
	 */
	public void registerFilter() {
		IntentFilter filter	= new IntentFilter();
		filter.addAction("receiver.llyun.flow.refresh");
		// No data scheme is added, so the action-only intent built by sendRefresh matches.
		context.registerReceiver(this, filter);
	}


	/**
	 * 注销广播
	 */
	public void unregisterFilter() {
		// Unregistering without a prior registerFilter on this Context throws
		// IllegalArgumentException.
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
				if (action.equals("receiver.llyun.flow.refresh")) {
					// The callback takes no arguments, so the listener gets no new values from the
					// broadcast and must read them from its own source.
					listener.onFlowRefresh();
				}
			}
		}
	}


	public static void sendRefresh(Context context) {
		Intent intent	= new Intent();
		intent.setAction("receiver.llyun.flow.refresh");
		context.sendBroadcast(intent);
	}

	public interface FlowListener {
		public void onFlowRefresh();
	}
}
