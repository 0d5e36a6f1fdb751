/*
 * A horizontal scroll view that slides a side menu open or closed over a list. attachMenuItems
 * adds the item views to the first child and registers a one-shot global layout listener. That
 * listener re-adds each item at the size the MenuItemLayouter reports and records menuWidth from
 * the first item. onScrollChanged keeps targetScroll at the edge on the same side of the midpoint
 * as the scroll. On finger up, onTouchEvent calls snapToEdge to scroll there, set the static
 * expanded flag and swap the menu button background. attachMenuItems and setMenuBtn must run
 * before any scroll or touch, because those paths read listView and menuButton.
 */
package com.ixdera.share.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import com.tele.nj.llyun.R;

public class MenuHorizontalScrollView extends HorizontalScrollView {
	MenuHorizontalScrollView menuView;
	int menuWidth;
	ListView listView;
	private final int menuMargin = Dimens.menuMargin;
	/**
	 * This is static, so one value is shared by every instance, and init resets it to false each
	 * time an instance is built.
	 */
	public static boolean expanded;
	private int targetScroll;
	private Button menuButton;

	public MenuHorizontalScrollView(Context context) {
		super(context);
		init();
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 取消边缘渐变
		setHorizontalFadingEdgeEnabled(false);
		setVerticalFadingEdgeEnabled(false);
		menuView = this;
		menuView.setVisibility(View.INVISIBLE);
		expanded = false;
	}
	
	/**
	 * 添加菜单项
	 * @param menuItems
	 * @param listener
	 * @param listView
	 */
	public void attachMenuItems(View[] menuItems, MenuItemLayouter listener,
			ListView listView) {
		this.listView = listView;

		ViewGroup menuContainer = (ViewGroup) getChildAt(0);

		for (int ii = 0; ii < menuItems.length; ii++) {
			// Items stay hidden until onGlobalLayout re-adds them with the sizes the callback
			// measures.
			menuItems[ii].setVisibility(View.INVISIBLE);
			menuContainer.addView(menuItems[ii]);
		}

		// add layout listener
		MenuLayoutListener layoutListener = new MenuLayoutListener(menuContainer,
				menuItems, listener);
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	/**
	 * 菜单布置
	 *
	 */
	public class MenuLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

		private ViewGroup container;
		private View[] items;
		private MenuItemLayouter callback;

		public MenuLayoutListener(ViewGroup container, View[] menuItems,
				MenuItemLayouter listener) {
			this.container = container;
			this.items = menuItems;
			this.callback = listener;
		}

		@Override
		public void onGlobalLayout() {
			final MenuHorizontalScrollView menuView = MenuHorizontalScrollView.this;
			// The listener is unregistered first so that the re-adding below, which causes further
			// layouts, runs only once.
			menuView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

			callback.prepare();

			// delete menu items when layout
			container.removeViewsInLayout(0, items.length);

			// get current menu width and height
			int w = menuView.getMeasuredWidth();
			int h = menuView.getMeasuredHeight();
			// measureItem fills this array: dims[0] is the width and dims[1] the height passed to
			// addView.
			int[] dims = new int[2];

			// add again with correct layout width and height
			menuWidth = 0;
			for (int ii = 0; ii < items.length; ii++) {
				// get current attributes
				callback.measureItem(ii, w, h, dims);

				// set current item visible
				items[ii].setVisibility(View.VISIBLE);

				// add to the container
				container.addView(items[ii], dims[0], dims[1]);

				// menu width is the width of the first item
				if (ii == 0) {
					menuWidth += dims[0];
				}
			}

			(new Handler()).post(new ScrollSettleTask(menuView));
		}
	}
	
	// 不拦截触摸事件
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	/**
	 * 设置菜单按钮
	 * @param menuButton
	 */
	public void setMenuBtn(Button menuButton) {
		this.menuButton = menuButton;
	}

	/**
	 * 滚动到目标边缘并更新菜单按钮
	 */
	private void snapToEdge() {

		if (targetScroll == 0)
			expanded = true;
		else
			expanded = false;
		menuView.smoothScrollTo(targetScroll, 0);
		if (expanded) {
			menuButton.setBackgroundResource(R.drawable.menu_fold);
		} else {
			menuButton.setBackgroundResource(R.drawable.menu_unfold);
		}
	}

	private int scrollX;

	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		// Picks the snap edge. With a list 720 wide, an 80 wide button and a 40 margin, the
		// midpoint is 300. So x 250 targets 0, and x 350 targets 600.
		if (x < ((listView.getMeasuredWidth() - menuButton.getMeasuredWidth() - menuMargin) / 2))
			targetScroll = 0;
		else
			targetScroll = listView.getWidth() - menuButton.getMeasuredWidth()
					- menuMargin;
		scrollX = x;
	}

	private float downX = -1;

	public boolean onTouchEvent(MotionEvent ev) {

		boolean res = true;
		int x = (int) ev.getRawX();
		int evv = (int) ev.getRawX();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getRawX();
		}
		// Touches go back unhandled in two cases: the view rests at 0 and the touch is left of
		// menuWidth, or the view rests at twice menuWidth and the touch is right of menuMargin.
		if ((scrollX == 0 && x < menuWidth)
				|| (scrollX == 2 * menuWidth && evv > menuMargin)) {
			res = false;
		} else {
			// When the menu is closed and the press started more than 20 px from the left, res
			// stays true. The event is consumed, but nothing scrolls.
			if (!expanded && downX > 20) {
			} else {
				if (ev.getAction() == MotionEvent.ACTION_UP) {
					snapToEdge();
					res = false;
				} else {
					res = super.onTouchEvent(ev);
				}
			}
		}
		return res;
	}
}
