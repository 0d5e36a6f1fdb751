/*
 * A panel that inflates the net speed layout through IsubView and exposes its download speed,
 * upload speed and delay text views so callers can set their text.
 */
package com.ixdera.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tele.nj.llyun.R;

/**
 * 测试网速 信息 布局
 *
 */
public class NetSpeedInfoView extends IsubView {
	/**
	 * 下载速度
	 */
	private TextView downSpeedText;
	/**
	 * 上传速度
	 */
	private TextView sendText;
	/***
	 * 延迟
	 */
	private TextView delayText;
	
	public NetSpeedInfoView(Context context) {
		super(context, R.layout.netspeed_info_view_layout);
		bindViews();
	}
	
	public NetSpeedInfoView(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.netspeed_info_view_layout);
		bindViews();
	}

	/**
	 * This runs after the super constructor has inflated the layout. Any id missing from that
	 * layout leaves its field, and what its getter returns, null.
	 */
	private void bindViews() {
		downSpeedText = (TextView) findViewById(R.id.speed_down);
		sendText = (TextView) findViewById(R.id.speed_sent);
		delayText = (TextView) findViewById(R.id.time_delay);
	}

	public TextView getDownSpeedText() {
		return downSpeedText == null ? null : downSpeedText;
	}

	public TextView getSendText() {
		return sendText == null ? null : sendText;
	}

	public TextView getDelayTextView() {
		return delayText == null ? null : delayText;
	}
	
	
	
}
