package com.ixdera.share.activity.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class PicPagerAdapter extends FragmentPagerAdapter {
	private ArrayList pages;

	public PicPagerAdapter(FragmentManager fm,
			ArrayList pages) {
		super(fm);
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Fragment getItem(int i) {
		return (Fragment) pages.get(i);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
}
