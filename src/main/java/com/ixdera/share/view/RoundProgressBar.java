/*
 * Draws a circular progress indicator: a full ring, then a percentage in the middle with an
 * optional grey title beneath it, and last the progress as an arc or a filled sector. Colours,
 * sizes, max, text visibility and style come from XML attributes in the constructor and can be
 * changed through setters. setProgress clamps its value to max and asks for a redraw from any
 * thread. The other setters only store values, which appear on the next draw.
 */
package com.ixdera.share.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tele.nj.llyun.R;

/**
 * 流量详单 流量环形图
 *
 */
public class RoundProgressBar extends View {

	/**
	 * 
	 *画笔对象
	 */
	private Paint paint = new Paint();;

	/**
	 * 圆环粗细
	 */
	private float roundWidth;
	
	/**
	 * 中文标题字体大小
	 */
	private float zhTextSize;
	
	/**
	 * 中文标题与百分比的上下偏移
	 */
	private float zhMarginTop;
	
	/**
	 * 圆环颜色
	 */
	private int cricleColor;

	/**
	 * 圆环进度条颜色
	 */
	private int cricleProgressColor;

	/**
	 * 中间进度百分比的字符串的文本颜色
	 */
	private int textColor;

	/**
	 * 中间文字大小
	 */
	private float textSize;

	/**
	 * 圆环的最大进度
	 */
	private int max;

	/**
	 * 当前进度
	 */
	private int progress;

	/**
	 * 进度的风格,实心或者空心
	 */
	private int style;

	/**
	 * 是否显示中间文字
	 */
	private boolean textVisible;

	/**
	 * 中文标题
	 */
	private String zhText;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// 获取自定义属性和默认值
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);

		// The indexes are positions in R.styleable.RoundProgressBar, so they must match the
		// attribute order declared there. The defaults are a red ring, 15 px text and title, a 5
		// px ring width, no title offset, max 100, visible text and style 0.
		cricleColor = typedArray.getColor(0, Color.RED);
		cricleProgressColor = typedArray.getColor(1,
				context.getResources().getColor(R.color.flow_detail_first_color));
		textColor = typedArray.getColor(3,
				context.getResources().getColor(R.color.flow_detail_first_color));
		textSize = typedArray.getDimension(4, 15);
		zhTextSize = typedArray.getDimension(5, 15);
		roundWidth = typedArray.getDimension(2, 5);
		zhMarginTop = typedArray.getDimension(8, 0);
		max = typedArray.getInteger(6, 100);
		textVisible = typedArray.getBoolean(7, true);
		style = typedArray.getInt(9, 0);
		typedArray.recycle();
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The width sets the centre on both axes, so the drawing fits a view at least as tall as
		// it is wide. A width of 200 and a ring width of 10 give centre 100 and radius 95, which
		// keeps the stroke inside the bounds.
		int centre = getWidth() / 2; // 获取圆心的x坐标
		int radius = (int) (centre - roundWidth / 2); // 圆环的半径
		paint.setColor(cricleColor); // 设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(centre, centre, radius, paint); // 画出圆环
		paint.setStrokeWidth(0);

		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
		// Progress 37 of max 150 gives 24.66, which the cast cuts down to 24, so the label reads
		// 24%.
		int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
		float textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
		// Text is drawn only in style 0, and only when textVisible is true.
		if (textVisible && style == 0) {
			if(!TextUtils.isEmpty(zhText)) {
				// The percentage baseline moves up by zhMarginTop and the title baseline moves
				// down by the same amount, splitting the two around the centre. The title is also
				// shifted 3 px right.
				canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2 - zhMarginTop, paint); // 画出进度百分比
				
				paint.setColor(Color.parseColor("#A6A6A6"));
				paint.setTextSize(zhTextSize);
				float tWidth = paint.measureText(zhText); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
				canvas.drawText(zhText, centre - tWidth / 2 + 3, centre + zhTextSize/2 + zhMarginTop, paint); // 画出中文标题
			} else {
				canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint); // 画出进度百分比
			}
		}
	
		
		
		// Restores the ring width, which was set to 0 while the text was drawn.
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(cricleProgressColor); // 设置进度的颜色
		RectF oval = new RectF(centre - radius, centre - radius, centre
				+ radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

		switch (style) {
		case 0: // 0-弧形的样式画线
			paint.setStyle(Paint.Style.STROKE);
			// Integer arithmetic starting at 3 o'clock. Progress 37 of 150 sweeps 88 degrees; max 0
			// sweeps nothing.
			canvas.drawArc(oval, 0, max == 0 ? 0 : 360 * progress / max, false, paint); // 根据进度画圆弧
			break;
		case 1: // 1-扇形的样式画线
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// Zero progress skips the sector. Otherwise the arc is closed to the centre and
			// filled.
			if(progress  != 0) {
				canvas.drawArc(oval, 0, 360 * progress / max, true, paint);  //根据进度画圆弧  
			}
			break; 	
		}
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized void setMax(int max) {
		// Changing max does not clamp the stored progress and does not redraw the view.
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are clamped, so with max 100, setProgress(130) stores 100.
		// postInvalidate lets this method be called off the UI thread.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}
	}

	public int getCricleColor() {
		return cricleColor;
	}

	public void setCricleColor(int cricleColor) {
		this.cricleColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return cricleProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.cricleProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	public String getZhTxt() {
		return zhText;
	}

	public void setZhTxt(String zhText) {
		this.zhText = zhText;
	}

	public float getZhTextSize() {
		return zhTextSize;
	}

	public void setZhTextSize(float zhTextSize) {
		this.zhTextSize = zhTextSize;
	}

	public float getZhMarginTop() {
		return zhMarginTop;
	}

	public void setZhMarginTop(float zhMarginTop) {
		this.zhMarginTop = zhMarginTop;
	}


}
