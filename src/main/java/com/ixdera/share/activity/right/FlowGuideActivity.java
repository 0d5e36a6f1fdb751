/*
 * Guide screen that sets flow_guide_layout as its content and stores its class name in the
 * inherited activityName field. It then sets the shared title bar's text and makes the back button
 * finish the activity.
 */
package com.ixdera.share.activity.right;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdera.share.activity.base.BaseNormalActivity;
import com.tele.nj.llyun.R;

/**
 * 流量攻略
 */
public class FlowGuideActivity extends BaseNormalActivity implements View.OnClickListener {

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_guide_layout);
		activityName	= FlowGuideActivity.class.getSimpleName();
		// This must run after setContentView, because findViewById returns null for the title bar
		// views until the layout is set.
		initTitleBar();
	}


	/**
	 * 设置标题
	 */
	private void initTitleBar() {
		TextView titleView	= (TextView) findViewById(R.id.the_title_bar_text_id);
		titleView.setText("流量攻略");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
	}


	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// Only the back button is registered with this listener, so the default branch does
		// nothing.
		switch (view.getId()) {
		case R.id.title_bar_back_btn_id :
			finish();
			break;
		default :
			break;
		}
	}
}
