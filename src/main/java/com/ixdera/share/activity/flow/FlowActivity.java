package com.ixdera.share.activity.flow;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixdera.share.activity.base.BaseFragmentActivity;
import com.ixdera.share.activity.common.PicPagerAdapter;
import com.tele.nj.llyun.R;

import java.util.ArrayList;

/**
 * The flow packages on three tabs (activity.llyun.flowactivity). Tab i lists category i+1; the
 * second tab's packages are exchanged for coins, the others are ordered. The first tab loads when
 * created, the others when first shown.
 */
public class FlowActivity extends BaseFragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private int[] tabIds = { R.id.flow_tab_first_id, R.id.flow_tab_second_id, R.id.flow_tab_third_id };
	ArrayList fragments = new ArrayList();
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_layout);
		activityName = FlowActivity.class.getSimpleName();
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("流量加油站");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		for (int i = 0; i < tabIds.length; i++) {
			fragments.add(FlowListFragment.newInstance(i, i + 1));
			findViewById(tabIds[i]).setOnClickListener(this);
		}
		pager = (ViewPager) findViewById(R.id.page);
		pager.setAdapter(new PicPagerAdapter(getSupportFragmentManager(), fragments));
		pager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageSelected(int index) {
		selectTab(this, tabIds, index);
		((FlowListFragment) fragments.get(index)).refresh();
	}

	/** Styles the tab of the shown page as selected and the others as plain. */
	static void selectTab(Activity activity, int[] tabIds, int index) {
		for (int i = 0; i < tabIds.length; i++) {
			((TextView) activity.findViewById(tabIds[i])).setTextAppearance(activity,
					i == index ? R.style.flow_oil_station_tab_item_text_select_style
							: R.style.flow_oil_station_tab_item_text_style);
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
		if (v.getId() == R.id.title_bar_back_btn_id) {
			finish();
			return;
		}
		for (int i = 0; i < tabIds.length; i++) {
			if (v.getId() == tabIds[i]) {
				pager.setCurrentItem(i);
			}
		}
	}
}
