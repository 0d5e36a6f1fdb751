package com.ixdera.share.view;

/**
 * Lays out the items of a MenuHorizontalScrollView once its size is known.
 */
public interface MenuItemLayouter {
	/** Called before the items are measured. */
	public void prepare();

	/** Puts the width and height of item idx into dims[0] and dims[1], for a menu w by h. */
	public void measureItem(int idx, int w, int h, int[] dims);
}
