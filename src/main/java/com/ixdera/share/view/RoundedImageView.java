/*
 * Clips the image to a rounded rectangle whose corner radius is half the shorter side. A square
 * view therefore shows a circle, and a wider view a pill shape.
 */
package com.ixdera.share.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 画成圆形的ImageView（头像）
 */
public class RoundedImageView extends ImageView {

	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// Before the view has a size there is no shape to clip to, so it draws normally.
		if (w == 0 || h == 0) {
			super.onDraw(canvas);
			return;
		}
		float radius = Math.min(w, h) / 2f;
		rect.set(0, 0, w, h);
		// The path is reused on every draw; reset drops the previous shape first.
		clipPath.reset();
		clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// restoreToCount removes the clip again, so drawing that follows on the same canvas is not
		// cut to the circle.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
