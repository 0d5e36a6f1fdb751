/*
 * Draws a red needle over the image, rotated by the rotation field around a hub near the right
 * edge. setDegrees stores the target as an int and starts a Timer that runs RotateTask on this
 * view every 5 ms; each call starts another Timer.
 */
package com.ixdera.share.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.util.Timer;

public class CustomIndiatorImageView extends ImageView {
	int degrees;
	int rotation;
	private Paint paint;
	Timer timer;
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint = new Paint();
		paint.setAntiAlias(true);
		Matrix matrix = new Matrix();
		float x = getWidth() / 2;
		float y = getHeight();
		matrix.postTranslate(x - 170, y - 70);
		matrix.postRotate(rotation, x, y - 26);
		//去除锯齿！
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
		drawIndicator(canvas);
	}
	
	Handler handler = new RotateHandler(this);
	
	public CustomIndiatorImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public CustomIndiatorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor enables drawing through setWillNotDraw(false).
		setWillNotDraw(false);
	}

	
	private void drawIndicator(Canvas canvas) {
		// 指针: from the hub the speed test turns it around (183/204 of the width, 22/46 of the
		// height) to the left edge, so 0 degrees points left
		float x = getWidth() * 183.0F / 204.0F;
		float y = getHeight() * 22.0F / 46.0F;
		// save and restore confine the rotation to the needle, so later drawing on the canvas is
		// not rotated.
		canvas.save();
		canvas.rotate(rotation, x, y);
		paint.setColor(Color.RED);
		paint.setStrokeWidth(6);
		// The line reaches width / 20 from the hub, with a 12-pixel circle over the hub.
		canvas.drawLine(x, y, getWidth() / 20, y, paint);
		canvas.drawCircle(x, y, 12, paint);
		canvas.restore();
	}
	
	public void setDegrees(float degrees) {
		Log.d("CustomIndiatorImageView","degreen"+degrees);
		this.degrees = (int)degrees;
		timer = new Timer();
		timer.schedule(new RotateTask(this), 0, 5);
	}
}
