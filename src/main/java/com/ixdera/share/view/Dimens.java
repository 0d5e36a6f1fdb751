package com.ixdera.share.view;

/**
 * Sizes shared by the menu views, in pixels.
 */
public class Dimens {
	/** The part of the content that stays visible beside an open MenuHorizontalScrollView. */
	public static int menuMargin = 60;
}
