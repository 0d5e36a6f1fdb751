package com.ixdera.share.view;

import android.view.View;

/**
 * Posted once the menu items have their sizes: scrolls the menu past its first item, so the content
 * shows and the menu is folded, and makes the view visible (it starts invisible).
 */
class ScrollSettleTask implements Runnable {
	final MenuHorizontalScrollView menuView;

	ScrollSettleTask(MenuHorizontalScrollView menuView) {
		this.menuView = menuView;
	}

	@Override
	public void run() {
		menuView.scrollTo(menuView.menuWidth, 0);
		menuView.setVisibility(View.VISIBLE);
	}
}
