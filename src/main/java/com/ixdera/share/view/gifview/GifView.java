/*
 * Plays a GIF resource with android.graphics.Movie, or shows a still bitmap of the resource when
 * it cannot be decoded as an animation. setGifImage chooses one of the two and requests a new
 * layout and redraw. onMeasure sizes the view to the chosen source. onDraw either stretches the
 * still bitmap over the view or draws the frame for the time since the first draw, scaled to fit
 * and centred, then schedules the next redraw.
 */
package com.ixdera.share.view.gifview;

import java.io.InputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放GIF资源的View
 */
public class GifView extends View {

	/**
	 * Milliseconds between redraws of an animation.
	 */
	private static final int FRAME_DELAY = 100;

	private Movie movie;
	/** 不能按动画解码时显示的第一帧 */
	private Bitmap frame;
	private final Rect frameRect = new Rect();
	/**
	 * 0 means the animation has not started; the first onDraw sets it to the current time.
	 */
	private long startTime;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 显示GIF资源（R.drawable或R.raw中的.gif）
	 */
	public void setGifImage(int resId) {
		InputStream is = null;
		try {
			is = getResources().openRawResource(resId);
			movie = Movie.decodeStream(is);
		} catch (Exception e) {
			movie = null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
		// A movie that decodes with no width or height is treated as a failed decode.
		if (movie != null && (movie.width() <= 0 || movie.height() <= 0)) {
			movie = null;
		}
		// At most one of movie and frame is set; both stay null if the bitmap decode also fails,
		// and then nothing is drawn.
		frame = movie == null ? BitmapFactory.decodeResource(getResources(), resId) : null;
		// Restarts the new animation from its first frame.
		startTime = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie != null) {
			setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
					resolveSize(movie.height(), heightMeasureSpec));
		} else if (frame != null) {
			setMeasuredDimension(resolveSize(frame.getWidth(), widthMeasureSpec),
					resolveSize(frame.getHeight(), heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (movie == null) {
			if (frame != null) {
				frameRect.set(0, 0, getWidth(), getHeight());
				canvas.drawBitmap(frame, null, frameRect, null);
			}
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (startTime == 0) {
			startTime = now;
		}
		int duration = movie.duration();
		// Loops the animation: with duration 1200 and 3500 ms elapsed, setTime gets 3500 % 1200 =
		// 1100. A zero duration stays on time 0.
		movie.setTime(duration > 0 ? (int) ((now - startTime) % duration) : 0);
		float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		int save = canvas.save();
		canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restoreToCount(save);
		// The redraw loop runs only for an animation with a duration and while the view is
		// visible.
		if (duration > 0 && getVisibility() == VISIBLE) {
			postInvalidateDelayed(FRAME_DELAY);
		}
	}
}
