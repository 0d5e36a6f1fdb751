/*
 * Checks that the picture viewer splits its comma-separated pics extra into pages, opens at the
 * given index, and keeps exactly one highlighted dot in step with the current page.
 */
package com.ixdera.share.activity.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.tele.nj.llyun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PicActivityTest {

	/**
	 * Returns the index of the one dot whose background comes from the highlighted drawable, or -1
	 * if none is highlighted. A second highlighted dot fails the test.
	 */
	private static int selectedDot(LinearLayout tips) {
		int selected = -1;
		for (int i = 0; i < tips.getChildCount(); i++) {
			if (shadowOf(tips.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.index_ad_tip1) {
				assertEquals(-1, selected);
				selected = i;
			}
		}
		return selected;
	}

	@Test
	public void pagesThroughThePicturesWithItsDots() {
		String host = "http://127.0.0.1:18080/img/";
		PicActivity a = Robolectric.buildActivity(PicActivity.class, new Intent("activity.llyun.picactivity")
				.putExtra("pics", host + "a.png," + host + "b.png," + host + "c.png").putExtra("index", 1)).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.picPager);
		LinearLayout tips = (LinearLayout) a.findViewById(R.id.pic_tip_layout);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals(3, tips.getChildCount());
		assertEquals(1, selectedDot(tips));
		pager.setCurrentItem(2);
		// Idling the main looper runs the page-change callback that moves the highlight to the new
		// page's dot.
		ShadowLooper.idleMainLooper();
		assertEquals(2, selectedDot(tips));
	}
}
