package com.ixdera.share.activity.gift;

import android.support.v4.view.ViewPager;

import com.ixdera.share.activity.flow.FlowRecordsFragment;

/**
 * Follows the pager: styles the selected tab, slides the cursor under it, and has the records
 * page load the gift's records when it is shown.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	final GiftDrawActivity activity;

	PageChangeListener(GiftDrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		GiftDrawActivity.selectTab(activity, index);
		activity.moveCursor(index);
		if (index == 1) {
			((FlowRecordsFragment) activity.fragments.get(1)).loadRecords(activity.giftId);
		}
	}
}
