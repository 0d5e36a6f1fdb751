/*
 * Draws a seven-day traffic line chart: an eight-column framed grid with day labels, four axis
 * values with gridlines, an optional average line, the flow polyline with dots, a title, a legend
 * entry and a footnote. onLayout derives the margin and column width from the measured width, and
 * setWeekMaxFlow fills the axis values that scaleY divides by. onDraw calls the helpers in a fixed
 * order on one Paint and a canvas translated twice, so later helpers rely on the origin, colour
 * and style left by earlier ones.
 */
package com.ixdera.share.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ixdera.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * 近日流量折线图自定义view
 * */
public class CustomFoldView extends View {
	private Paint paint;
	private int [] weekFlows;
	private String [] weekDays;
	/**
	 * Reference height; vertical positions are integer fractions of it in 268ths, e.g. with 536
	 * the frame bottom is 536 * 176 / 268 = 352.
	 */
	private int outsideHeight;
	private float leftMargin;
	private float columnWidth;
	private int maxFlow;
	private float standardFlow;
	private float measuredWidth;
	private int [] axisValues = new int[4];
	float ratio = 0;
	private Context context;
	private List points;
	private float scale;
	private int width;
	private float textSize;
	
	public CustomFoldView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initDimensions();
	}

	public CustomFoldView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initDimensions();
	}
	
	public CustomFoldView(Context context) {
		super(context);
		this.context = context;
		initDimensions();
	}
	
	private void initDimensions() {
		width = ScreenUtils.getScreenWidth(context);
		scale = width / 540f;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint = new Paint();
		//绘制外框
		drawFrame(canvas);
		//分成8等分
		drawGrid(canvas);
		//绘制日期
		drawWeekDays(canvas);
		//绘制纵坐标
		drawAxisValues(canvas);
		buildPoints();
		//绘制平均线
		drawStandardLine(canvas);
		//绘制近日流量
		drawFlowLine(canvas);
		//近日流量标题
		drawTitle(canvas);
		drawMarker(canvas);
		drawAverageLabel(canvas);
		drawFootnote(canvas);
	}
	
	/**
	 * 画边框
	 */
	private void drawFrame(Canvas canvas) {
		// Pushes everything down 33/268 of outsideHeight; the title and legend use negative y to
		// draw in the band this leaves above the frame.
		canvas.translate(0, outsideHeight * 33 / 268);
		paint.setStyle(Paint.Style.STROKE);  
		paint.setColor(Color.parseColor("#c6c9cc"));
		paint.setStrokeWidth(1 * scale);
		Paint fillPaint = new Paint();  
		fillPaint.setStyle(Paint.Style.FILL);//充满  
		fillPaint.setColor(Color.WHITE);//填充色
		// White fill first, then the border stroked over it with the grey stroke paint set above.
		canvas.drawRect(leftMargin, 0, leftMargin + columnWidth * 8, outsideHeight * 176 / 268, fillPaint);
		canvas.drawRect(leftMargin, 0, leftMargin + columnWidth * 8, outsideHeight * 176 / 268, paint);
	}
	
	/**
	 * 分割线
	 */
	private void drawGrid(Canvas canvas) {
		for(int i = 0; i < 7; i++) {
				// The seven inner lines sit on column boundaries 1 to 7, where the day labels and
				// data points are placed.
				canvas.drawLine(leftMargin + columnWidth * (i+1), 0, leftMargin + columnWidth * (i+1), outsideHeight * 176 / 268, paint);
		}
	}
	
	/**
	 * 底部日期显示
	 */
	private void drawWeekDays(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#c6c6c6"));
		paint.setTextSize(20 * scale);
		for(int i = 0; i < weekDays.length; i++) {
			// Each day is shifted 20 * scale left of its boundary line and drawn 20 * scale below
			// the frame.
			canvas.drawText(weekDays[i], leftMargin + columnWidth * (i + 1) - 20 * scale, outsideHeight * 176 / 268 + 20 * scale, paint);
		}
	}
	
	private void drawAxisValues(Canvas canvas) {
		for(int i = 1; i <= axisValues.length; i++) {
	       // Draws with the grey paint left by drawWeekDays; each label sits at leftMargin / 5, 10
	       // * scale below its gridline.
	       canvas.drawText(axisValues[i-1] + "", leftMargin / 5, scaleY(axisValues[i-1]) + 10 * scale, paint);
		   canvas.drawLine(leftMargin, scaleY(axisValues[i-1]), leftMargin + 8 * columnWidth, scaleY(axisValues[i-1]), paint);
		}
	}
	
	private void buildPoints() {
		points = new ArrayList();
		for(int i = 0; i < weekFlows.length; i++) {
			CoordinatePoint point = new CoordinatePoint();
			point.setX(leftMargin + columnWidth * (i + 1));
			point.setY(scaleY(weekFlows[i]));
			points.add(point);
		}
	}
	
	/**
	 * 绘制近日流量
	 */
	private void drawFlowLine(Canvas canvas) {
		paint.setColor(Color.parseColor("#09bebc"));
		paint.setStyle(Paint.Style.STROKE);  
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3 * scale);
		Path path = new Path();
		Paint circlePaint = new Paint();
		circlePaint.setStrokeWidth(2 * scale);
		circlePaint.setColor(Color.parseColor("#09bebc"));
		circlePaint.setStyle(Paint.Style.FILL);
		// Needs at least one flow; the dots go down first and the path is stroked last, so the
		// line draws over them.
		canvas.drawCircle(((CoordinatePoint)points.get(0)).getX(), ((CoordinatePoint)points.get(0)).getY(), 6 * scale , circlePaint);
		
		path.moveTo(((CoordinatePoint)points.get(0)).getX(), ((CoordinatePoint)points.get(0)).getY());
		for(int i = 1; i < points.size(); i++) {
			path.lineTo(((CoordinatePoint)points.get(i)).getX(), ((CoordinatePoint)points.get(i)).getY());
			canvas.drawCircle(((CoordinatePoint)points.get(i)).getX(), ((CoordinatePoint)points.get(i)).getY(), 6 * scale, circlePaint);
		}
		canvas.drawPath(path, paint);
	}
	
	private void drawStandardLine(Canvas canvas) {
		int[] sortedFlows = weekFlows.clone();
		Arrays.sort(sortedFlows);
		// A non-positive average draws nothing; otherwise reset clears earlier settings before the
		// orange line, which is drawn before drawFlowLine so the flow line covers it.
		if(standardFlow <= 0) {
			return;
		} else {	
			paint.reset();
			paint.setColor(Color.parseColor("#fd714e"));
			paint.setStrokeWidth(1.5f * scale);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawLine(leftMargin, scaleY(standardFlow), leftMargin + 8 * columnWidth, scaleY(standardFlow), paint);
			
			paint.reset();
			paint.setColor(Color.parseColor("#fd714e"));
			paint.setTextSize(0.6f * leftMargin / 3);
			paint.setStyle(Paint.Style.FILL);
			
			Path path = new Path();
			path.moveTo(0.55f * leftMargin, scaleY(standardFlow));
			path.lineTo(0.95f * leftMargin, scaleY(standardFlow));
		} 
	}
	
	private void drawTitle(Canvas canvas) {
		paint.reset();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#999999"));
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		canvas.drawText("近7日流量详情", leftMargin / 3, -outsideHeight * 8 / 268, paint);
	}
	
	private void drawMarker(Canvas canvas) {
		paint.reset();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#fd714e"));
		paint.setStrokeWidth(1.5f);
		// Orange swatch from 3.5 to 4 columns, matching the average line, just left of the label
		// that drawAverageLabel starts at 4.2 columns.
		canvas.drawLine(leftMargin + 3.5f * columnWidth, -outsideHeight * 16 / 268, leftMargin + 4 * columnWidth, -outsideHeight * 16 / 268, paint);
	}
	
	private void drawAverageLabel(Canvas canvas) {
		paint.reset();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#999999"));
		paint.setTextSize(textSize);
		Path path = new Path();
		path.moveTo((float) (leftMargin + 4.2 * columnWidth), -outsideHeight * 8 / 268);
		path.lineTo(leftMargin + 8 * columnWidth, -outsideHeight * 8 / 268);
		// standardFlow is a float, so 120 prints as "120.0"; the negative vertical offset lifts
		// the text 2/268 of outsideHeight above its path.
		canvas.drawTextOnPath("全省流量均值(" + standardFlow + "M)", path, 0, -outsideHeight * 2 / 268, paint);
	}
	
	private void drawFootnote(Canvas canvas) {
		// This second translate adds to the first and moves the origin below the day labels; the
		// text keeps the grey colour left by drawAverageLabel.
		canvas.translate(leftMargin / 3, outsideHeight * 215 / 268 + 1.9f * columnWidth / 16);
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		canvas.drawText("*数据仅供参考,以运营商出账数据为准 。", 0, 0, paint);
	}
	
	public void setWeekFlows(int [] weekFlows) {
		this.weekFlows = weekFlows;
		invalidate();
	}
	
	public void setOutSideHeight(int outSideHeight) {
		this.outsideHeight = outSideHeight;
		invalidate();
	}

	public void setWeekDays(String [] weekDays) {
		this.weekDays = weekDays;
		invalidate();
	}
	
	private float scaleY(float flow) {
		// Maps a flow to y in the translated frame: 0 lands at 140/268 and the last axis value
		// 107/268 higher; with outsideHeight 268 and axis {0, 30, 70, 100}, 50 maps to 140 - 107 *
		// 0.5 = 86.5. Until setWeekMaxFlow runs, axisValues holds zeros.
		return outsideHeight * 140 / 268 - outsideHeight * 107 / 268 * (flow / axisValues[axisValues.length - 1]);
	}

	class CoordinatePoint {
		private float x;
		private float y;
		
		public float getX() {
			return x;
		}
		
		public void setX(float x) {
			this.x = x;
		}
		
		public float getY() {
			return y;
		}
		
		public void setY(float y) {
			this.y = y;
		}
	
	}
	
	public void setStardFlowLine(float standerFlow) {
		this.standardFlow = standerFlow;
		invalidate();
	}
	
	/**
	 * Same rounding as BarCharView.setWeekMaxFlow: 350 stays 350 and gives axis {0, 120, 240,
	 * 350}, and maxima of 100 or less get {0, 30, 70, 100}. Only the axis values feed scaleY.
	 */
	public void setWeekMaxFlow(int weekMaxFlow) {
			if(weekMaxFlow > 100) {
				if(weekMaxFlow % 100 > 0 && weekMaxFlow % 100 < 50 ) {
					maxFlow = 50 - weekMaxFlow % 100 + weekMaxFlow;
				} else if(weekMaxFlow % 100 > 50 && weekMaxFlow % 100 < 100 ) {
					maxFlow = 100 - weekMaxFlow % 100 + weekMaxFlow;
				} else {
					maxFlow = weekMaxFlow;
				}
				for(int i = 0; i < axisValues.length; i++) {
					if(i == 0) {
						axisValues[i] = 0;
					}
					if(i == 1) {
						if(maxFlow % 3 == 0) {
							axisValues[i] = maxFlow / 3;
						} else {
							axisValues[i] = (maxFlow / 3  + (10
									- maxFlow / 3 % 10 == 10 ? 0 : 10 - maxFlow / 3 % 10));
							if(axisValues[i]%10 != 0) {
								axisValues[i] = axisValues[i] + 10  - axisValues[i]%10;
							}
						}
					}
					if(i == 2) {
						if(maxFlow % 3 == 0) {
							axisValues[i] = maxFlow * 2 /3;
						} else {
							axisValues[i] = (maxFlow * 2 /3  + (10
									- maxFlow * 2 / 3 % 10 == 10 ? 0 : 10 - maxFlow * 2 / 3 % 10));
						}
						if(axisValues[i]%10 != 0) {
							axisValues[i] = axisValues[i] + 10  - axisValues[i]%10;
						}

					}
					if(i == 3) {
						axisValues[i] = maxFlow;
					}
				}
			} else {
				
				axisValues = new int[]{0, 30, 70, 100};
			}
			ratio = axisValues[3] / 100.0f ;
			invalidate();
		}
	
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		measuredWidth = this.getMeasuredWidth();
		float measuredHeight = this.getMeasuredHeight();
		// The frame spans 46/469 to 456/469 of the measured width in eight columns, e.g. 469
		// pixels give leftMargin 46 and columnWidth 51.25.
		this.leftMargin = 46f*measuredWidth/469f;
		this.columnWidth = 410f*measuredWidth/469f/8;
		super.onLayout(changed, l, t, r, b);
	}

	public float getFlowTextSize() {
		return textSize;
	}

	/**
	 * Does not invalidate; the new size applies from the next draw.
	 */
	public void setFlowTextSize(float flowTextSize) {
		this.textSize = flowTextSize;
	}

}
