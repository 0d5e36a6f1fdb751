package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixdera.account.AccountManager;
import com.ixdera.share.activity.base.BaseFragmentActivity;
import com.ixdera.share.activity.common.PicPagerAdapter;
import com.tele.nj.llyun.R;

import java.util.ArrayList;

/**
 * One flow package on two tabs: its detail page and its records list. The order and exchange
 * screens differ only in the detail fragment and the record type.
 */
public abstract class FlowDetailHost extends BaseFragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	/** Told when a package has been exchanged. */
	public static interface OnExchangeListener extends FlowChangeDetailFragment.OnExchangeListener {
	}

	int flowId;
	int msgId;
	private int redirectFlag;
	private int clickIndex;
	private int[] tabIds = { R.id.flow_bag_info_id, R.id.flow_bag_list_tab_id };
	ArrayList fragments = new ArrayList();
	FlowRecordsFragment recordsFragment;
	private ViewPager pager;

	/** The detail fragment for the package id and message id. */
	abstract Fragment createDetail(int id, int msgId);

	/** The id of the package the detail fragment shows now. */
	abstract int shownFlowId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_bag_layout);
		Intent intent = getIntent();
		flowId = intent.getIntExtra("id", 0);
		msgId = intent.getIntExtra("msgId", 0);
		redirectFlag = intent.getIntExtra("redirectFlag", 0);
		clickIndex = intent.getIntExtra("clickIndex", 0);
		// An unread pushed message (sendType 2) is marked read locally, as the gift screen does.
		if (intent.getIntExtra("sendType", 0) == 2 && intent.getIntExtra("msgStatus", 0) != 1) {
			AccountManager.getInstance(context).updateUnread(msgId, -1);
		}
		String title = intent.getStringExtra("flowName");
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText(TextUtils.isEmpty(title) ? defaultTitle() : title);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		fragments.add(createDetail(flowId, msgId));
		recordsFragment = FlowRecordsFragment.newInstance(recordType(), flowId);
		fragments.add(recordsFragment);
		pager = (ViewPager) findViewById(R.id.page);
		pager.setAdapter(new PicPagerAdapter(getSupportFragmentManager(), fragments));
		pager.setOnPageChangeListener(this);
		findViewById(R.id.flow_bag_info_id).setOnClickListener(this);
		findViewById(R.id.flow_bag_list_tab_id).setOnClickListener(this);
	}

	abstract String defaultTitle();

	/** optType of the records list: 1 orders, 2 exchanges. */
	abstract int recordType();

	/**
	 * The records list follows the package shown: a recommended package opened on the detail tab
	 * clears the rows of the previous one before they load.
	 */
	void showRecords() {
		int id = shownFlowId();
		if (id != 0 && id != flowId) {
			flowId = id;
			recordsFragment.resetList();
		}
		recordsFragment.loadRecords(flowId);
	}

	/** A new exchange adds a record, so the held rows are dropped and reload on the next visit. */
	public void onExchanged(int id) {
		recordsFragment.resetList();
	}

	@Override
	public void onPageSelected(int index) {
		FlowActivity.selectTab(this, tabIds, index);
		if (index == 1) {
			showRecords();
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			goBack();
			break;
		case R.id.flow_bag_info_id:
			pager.setCurrentItem(0);
			break;
		case R.id.flow_bag_list_tab_id:
			pager.setCurrentItem(1);
			break;
		}
	}

	/**
	 * redirectFlag 1 (opened from a message) reopens the message list at the tapped row, which keeps
	 * the message's redirect type (7 order, 8 exchange); any other value just finishes.
	 */
	private void goBack() {
		if (redirectFlag == 1) {
			Intent intent = new Intent("activity.llyun.messagelistactivity");
			intent.putExtra("clickIndex", clickIndex);
			intent.putExtra("isRefresh", true);
			intent.putExtra("redirectType", recordType() == 1 ? 7 : 8);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
