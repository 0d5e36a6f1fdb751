/*
 * Hosts a two-page pager for one gift, with text tabs and an animated cursor line under them: page
 * 0 is a GiftDrawDetailFragment and page 1 is a FlowRecordsFragment. onCreate and onNewIntent both
 * take the current intent and call initViews. initViews wires the title bar, then builds or reuses
 * the fragments in initPager, then measures the cursor. Tab taps only move the pager, and the page
 * change listener updates the tab styles through selectTab. The right title button posts a
 * favorite request, and the back button and the back key both route through goBack according to
 * redirectFlag.
 */
package com.ixdera.share.activity.gift;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.account.AccountManager;
import com.ixdera.parser.ServerRequest;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.share.activity.base.BaseFragmentActivity;
import com.ixdera.share.activity.common.PicPagerAdapter;
import com.ixdera.share.activity.flow.FlowRecordsFragment;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ScreenUtils;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GiftDrawActivity extends BaseFragmentActivity implements
		View.OnClickListener, RequestCallback {

	/**
	 * onNewIntent replaces this intent, so initPager reads the newest extras; redirectFlag is read
	 * only once, in onCreate.
	 */
	private Intent intent;
	private int redirectFlag;
	private int msgId;
    private int clickIndex;
	int giftId;
	
	private ImageView cursorView;

	/**
	 * Pixel width of the cursor bitmap, and the left gap that centres it within one half of the
	 * screen. Both are set by initCursor and used by moveCursor.
	 */
	private int cursorWidth;
	private int cursorOffset;

	private int[] tabIds = { R.id.flow_bag_info_id, R.id.flow_bag_list_tab_id };

	/**
	 * Index 0 holds the detail fragment and index 1 the records list; initPager casts the items by
	 * these positions.
	 */
	ArrayList fragments = new ArrayList();

	/**
	 * Tab the cursor was last moved to. moveCursor animates from this position and then overwrites
	 * it.
	 */
	private int currentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_draw_info_layout);
		intent = getIntent();
		redirectFlag = intent.getIntExtra("redirectFlag", 0);
		initViews();
	}
   
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.intent = intent;
		initViews();
	}

	private void initViews() {
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);
		initPager();
		initCursor();
	}

	private void initPager() {
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("奖品");
		giftId = intent.getIntExtra("giftId", 0);
		msgId = intent.getIntExtra("msgId", 0);
        clickIndex = intent.getIntExtra("clickIndex", 0);
		int sendType = intent.getIntExtra("sendType", 0);
		int msgStatus = intent.getIntExtra("msgStatus", 0);
		// updateUnread gets msgId and -1 only when sendType is 2 and msgStatus is not 1, for
		// example a sendType 2 message that arrives with status 0.
		if (sendType == 2 && msgStatus != 1) {
			AccountManager.getInstance(context).updateUnread(msgId, -1);
		}

		ViewPager vp = (ViewPager) findViewById(R.id.page);

		// The list is empty only on the first call. After a new intent the same two fragments are
		// pointed at the new gift instead of being added again.
		if (fragments.size() == 0) {
			fragments.add(GiftDrawDetailFragment.newInstance(0, giftId, msgId));
			fragments.add(FlowRecordsFragment.newInstance(6, giftId));
		} else {
			((GiftDrawDetailFragment) fragments.get(0)).updateGift(giftId,
					msgId);
			((FlowRecordsFragment) fragments.get(1)).resetList();
		}
		// The adapter and listeners are rebuilt on every call, and the pager always returns to
		// page 0. setAdapter moves it there without a page callback, so the tab style and cursor
		// are moved back here.
		vp.setAdapter(new PicPagerAdapter(getSupportFragmentManager(), fragments));
		vp.setOnPageChangeListener(new PageChangeListener(this));
		vp.setCurrentItem(0);
		if (currentIndex != 0) {
			updateTabStyle(0);
			moveCursor(0);
		}
		this.findViewById(R.id.flow_bag_info_id).setOnClickListener(
				new TabClickListener(0, vp));
		this.findViewById(R.id.flow_bag_list_tab_id).setOnClickListener(
				new TabClickListener(1, vp));
	}

	// lets the page change listener update the tab styles
	static void selectTab(GiftDrawActivity activity, int index) {
		activity.updateTabStyle(index);
	}

	/**
	 * update selected tab style
	 */
	private void updateTabStyle(int index) {
		for (int i = 0; i < tabIds.length; i++) {
			if (i == index) {
				((TextView) findViewById(tabIds[i]))
						.setTextAppearance(context,
								R.style.flow_oil_station_tab_item_text_select_style);
			} else {
				((TextView) findViewById(tabIds[i]))
						.setTextAppearance(context,
								R.style.flow_oil_station_tab_item_text_style);
			}
		}
	}

	/**
	 * Only changes the pager's page; the tab style then follows from the pager's page change
	 * callback.
	 */
	public class TabClickListener implements View.OnClickListener {

		private int index = 0;
		private ViewPager pager;

		public TabClickListener(int index, ViewPager pager) {
			this.index = index;
			this.pager = pager;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(index);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			goBack();
			break;
		case R.id.title_bar_right_btn_id:
			// Request id 25 is what onSuccess switches on to show the favorite toast, and the gift
			// id is sent as favoriteId.
			ServerRequest request = new ServerRequest(context, 25, this);
			Map<String, Object> rp = new HashMap<String, Object>();
			rp.put("favoriteId", giftId);
			rp.put("processType", 5);
			request.request("FavoritePost", R.string.in_sc, rp);
			break;
		}
	}

	private void goBack() {
		// redirectFlag 2 returns to the home screen. 1 reopens the message list with the saved
		// clickIndex and a refresh flag. Any other value just closes this screen.
		if (redirectFlag == 2) {
			startActivity(new Intent("activity.llyun.home"));
			finish();
		} else if (redirectFlag == 1) {
			Intent intent = new Intent("activity.llyun.messagelistactivity");
			intent.putExtra("clickIndex", clickIndex);
			intent.putExtra("isRefresh", true);
			intent.putExtra("redirectType", 5);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		// goBack has already started the next screen or finished this one; the method returns
		// false for every key.
		return false;
	}

	@Override
	public void onSuccess(int id, ApiResponse response) {
		// A reply can arrive after the activity is gone, so both callbacks stop once destroyed is
		// set.
		if (destroyed) {
			return;
		}
		switch (id) {
		case 25:
			ToastUtils.show(context, "收藏成功!");
			break;
		}
	}

	@Override
	public void onError(int id, int errorCode, String error) {
		if (destroyed) {
			return;
		}
		ToastUtils.show(context, error);
	}

	final void moveCursor(int index) {
		// one is the distance between the two cursor positions. With a 1080 px screen and a 100 px
		// bitmap, cursorOffset is (540 - 100) / 2 = 220 and one is 220 * 2 + 100 = 540, half the
		// screen. A move from tab 0 to tab 1 therefore slides the cursor from x 0 to x 540.
		int one = cursorOffset * 2 + cursorWidth;
		Animation animation = new TranslateAnimation(currentIndex * one, one
				* index, 0, 0);
		currentIndex = index;
		// Fill-after keeps the cursor drawn at its end position, because a TranslateAnimation does
		// not move the view itself.
		animation.setFillAfter(true);
		animation.setDuration(300);
		cursorView.startAnimation(animation);
	}

	private void initCursor() {
		cursorView = (ImageView) findViewById(R.id.cursor_view);
		Bitmap cursor = BitmapFactory.decodeResource(getResources(),
				R.drawable.flow_viewpager_item_aim_line);
		cursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.flow_viewpager_item_aim_line).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Splits the screen width into two tab halves and centres the bitmap inside the first
		// half.
		cursorOffset = ((dm.widthPixels / 2) - cursorWidth) / 2;
		cursorView.setBackgroundDrawable(ImageOptions.getDrawable(cursor,
				ScreenUtils.getWidthPixels(dm) / 2, cursor.getHeight()));
		Matrix matrix = new Matrix();
		// The matrix shifts the image by cursorOffset, which places the line under tab 0. Later
		// animations are offsets from this start.
		matrix.postTranslate(cursorOffset, 0);
		cursorView.setImageMatrix(matrix);
	}

}
