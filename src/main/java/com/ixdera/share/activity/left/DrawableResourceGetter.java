/*
 * Resolves img sources in HTML text as drawable resource ids for Html.fromHtml.
 */
package com.ixdera.share.activity.left;

import android.graphics.drawable.Drawable;
import android.text.Html;

/** 按资源id获取Drawable */
class DrawableResourceGetter implements Html.ImageGetter {
	DrawableResourceGetter(TreatyContentActivity activity) {
		this.activity = activity;
	}

	final TreatyContentActivity activity;

	@Override
	public Drawable getDrawable(String source) {
		// The source must be a decimal resource id, or parseInt throws NumberFormatException. The
		// bounds are set to the drawable's intrinsic size, because without bounds it would be
		// drawn at zero size.
		final int id = Integer.parseInt(source);
		Drawable draw = activity.context.getResources().getDrawable(id);
		draw.setBounds(0, 0, draw.getIntrinsicWidth(),draw.getIntrinsicHeight());
		return draw;
	}

}
