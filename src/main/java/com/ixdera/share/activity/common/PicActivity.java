package com.ixdera.share.activity.common;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdera.share.activity.base.BaseFragmentActivity;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

import java.util.ArrayList;

public class PicActivity extends BaseFragmentActivity {

	private LinearLayout tipLayout;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tipLayout = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_layout);
		tipLayout = (LinearLayout) findViewById(com.tele.nj.llyun.R.id.pic_tip_layout);
		String pics = getIntent().getStringExtra("pics");
		int index = getIntent().getIntExtra("index", 0);
		if (!TextUtils.isEmpty(pics)) {
			ViewPager viewPager = (ViewPager) this
					.findViewById(com.tele.nj.llyun.R.id.picPager);
			ArrayList fragments = new ArrayList();
			String[] picurls = pics.split(",");
			for (String url : picurls) {
				fragments.add(PicFragment.newInstance(url));
			}
			updateTips(index, picurls.length);
			viewPager.setAdapter(new PicPagerAdapter(getSupportFragmentManager(),
					fragments));

			viewPager
					.setOnPageChangeListener(new PicPageChangeListener(this,
							picurls));
			viewPager.setCurrentItem(index);
		} else {
			ToastUtils.show(context, "无预览图片");
			finish();
		}
	}

	final void updateTips(int index, int size) {
		tipLayout.removeAllViews();
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(10, 0, 0, 0);
			imageView.setLayoutParams(layoutParams);
			if (index == i) {
				imageView
						.setBackgroundResource(com.tele.nj.llyun.R.drawable.index_ad_tip1);
			} else {
				imageView
						.setBackgroundResource(com.tele.nj.llyun.R.drawable.index_ad_tip2);
			}
			tipLayout.addView(imageView);
		}

	}
}
