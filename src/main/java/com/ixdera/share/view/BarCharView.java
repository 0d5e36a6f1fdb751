/*
 * Draws a seven-day traffic bar chart in a framed panel whose first column holds four axis values
 * with gridlines. Each setter stores its input and invalidates; setWeekMaxFlow turns the week's
 * maximum into the axis values and the ratio that gridlines and bars both divide by. onDraw runs
 * the draw helpers in a fixed order on one fresh Paint, each setting the colour, alpha and style
 * it needs.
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
import com.tele.nj.llyun.R;

public class BarCharView extends View {
	private Paint paint;
	private int width;
	private float leftMargin;
	private float columnWidth;
	/**
	 * Frame height; the frame runs from y = 20 to outsideHeight + 20, and vertical positions are
	 * fractions of it in 177ths, with the bar baseline 26/177 above the bottom.
	 */
	private int outsideHeight;
	private int[] weekFlows;
	private String[] weekDays;
	private float scale;
	private int maxFlow;
	private int [] axisValues = new int[4];
	/**
	 * Axis maximum / 100, set only by setWeekMaxFlow; a value v sits v / ratio / 177 of
	 * outsideHeight above the baseline, so the axis maximum always reaches 100/177.
	 */
	float ratio = 0;
	
	private Context context;
	
	public BarCharView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initDimensions();
	}

	public BarCharView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initDimensions();
	}
	
	private void initDimensions() {
		width = ScreenUtils.getScreenWidth(context);
		scale = width / 540f;
	}
	
	@SuppressLint({ "ResourceAsColor", "DrawAllocation" })
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing to draw until the week's flows and days are set.
		if (weekFlows == null || weekDays == null) {
			return;
		}
		// setColor also resets alpha, which is why each helper calls setAlpha after its setColor.
		paint = new Paint();
		drawOutline(canvas);
		drawLeftFill(canvas);
		drawAxisLabels(canvas);
		drawBackgroundBars(canvas);
		drawFlowBars(canvas);
		drawWeekLabels(canvas);
		super.onDraw(canvas);
	}
	
	/**
	 * 外框
	 */
	@SuppressLint("ResourceAsColor")
	private void drawOutline(Canvas canvas) {
		paint.setColor(getResources().getColor(R.color.outside_rect_color));
		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);  
		canvas.drawRect(leftMargin, 20, width - leftMargin, outsideHeight + 20, paint);
	}
	
	/**
	 * 左边缘填充
	 */
	@SuppressLint("ResourceAsColor")
	private void drawLeftFill(Canvas canvas) {
		paint.setColor(getResources().getColor(R.color.left_rect_fillcolor));
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(30); //半透明
		paint.setAntiAlias(true);
		canvas.drawRect(leftMargin, 20, leftMargin + columnWidth, outsideHeight + 20, paint);
	}
	
	public void setLeft_margin(int left_margin) {
		this.leftMargin = left_margin;
		// Sixteen columns between the margins: column 0 holds the axis labels and bars take the
		// even columns 2 to 14. E.g. width 540 and margin 30 give columnWidth 30, so the first bar
		// spans x = 90 to 120.
		this.columnWidth = (width - 2.0f * left_margin) / 16.0f;
		invalidate();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The columns fill the view's own width: the side panel it sits in is narrower than the screen.
		width = w;
		// Re-applies the current margin, truncated to int, so columnWidth follows the new width;
		// scale still comes from the screen width.
		setLeft_margin((int) leftMargin);
	}

	public void setOutSideHeight(int outSideHeight) {
		this.outsideHeight = outSideHeight;
		//重新执行ondraw()
		invalidate();
	}
	
	public void setWeekFlows(int[] weekFlows) {
		this.weekFlows = weekFlows;
		//重新执行ondraw()
		invalidate();
	}
	
	public void setWeekDays(String[] weekDays) {
		this.weekDays = weekDays;
		//重新执行ondraw()
		invalidate();
	}
	
	@SuppressLint("ResourceAsColor")
	private void drawAxisLabels(Canvas canvas) {
		paint.setColor(getResources().getColor(R.color.flow_rect_grey));
		paint.setTextSize(13 * scale);
		Paint linePaint = new Paint();
		linePaint.setColor(getResources().getColor(R.color.line_color));
		linePaint.setStrokeWidth(2);
		linePaint.setAlpha(30);
		paint.setAlpha(50);;
		for(int i = 0; i < axisValues.length; i++) {
			paint.setAlpha(100);
			Path path = new Path();  
			if(i == 0) {
				path.moveTo(leftMargin, outsideHeight + 20 - outsideHeight * 0.14689265f);
				path.lineTo(leftMargin + columnWidth, outsideHeight + 20 - outsideHeight * 0.14689265f);
				path.close();
				// The horizontal offset places the text inside the label column; the vertical
				// offset lowers its baseline 5 * scale below the gridline.
				canvas.drawTextOnPath(axisValues[0]+"", path, columnWidth / 3 * scale ,5 * scale, paint);
				canvas.drawLine(leftMargin + columnWidth, outsideHeight + 20 - outsideHeight * 0.14689265f, width - leftMargin, outsideHeight + 20 - outsideHeight * 0.14689265f, linePaint);
			}
			if(i == 1) {
				float y = outsideHeight + 20 - outsideHeight * 0.14689265f - outsideHeight * (axisValues[1] / ratio / 177f);
				path.moveTo(leftMargin, y);
				path.lineTo(leftMargin + columnWidth, y);
				canvas.drawTextOnPath(axisValues[1]+"",  path, columnWidth / 4 * scale, 5 * scale, paint);
				canvas.drawLine(leftMargin + columnWidth, y, width - leftMargin, y, linePaint);

			}
			if(i == 2) {
				float y = outsideHeight + 20 - outsideHeight * 0.14689265f - outsideHeight * (axisValues[2] / ratio / 177f);
				path.moveTo(leftMargin, y);
				path.lineTo(leftMargin + columnWidth, y);
				canvas.drawTextOnPath(axisValues[2]+"",  path, columnWidth / 4 * scale, 5 * scale, paint);
				canvas.drawLine(leftMargin + columnWidth, y, width - leftMargin, y, linePaint);

			}
			if(i == 3) {
				float y = outsideHeight + 20 - outsideHeight * 0.14689265f - outsideHeight * (axisValues[3] / ratio / 177f);
				path.moveTo(leftMargin, y);
				path.lineTo(leftMargin + columnWidth, y);
				// Four-digit maxima get no horizontal offset so the wider text still fits the
				// label column.
				if(axisValues[3] >= 1000) {
					canvas.drawTextOnPath(axisValues[3]+"",  path, 0, 5 * scale, paint);
				} else {
					canvas.drawTextOnPath(axisValues[3]+"",  path, columnWidth / 5 * scale, 5 * scale, paint);
				}
				canvas.drawLine(leftMargin + columnWidth, y, width - leftMargin, y, linePaint);
			}
		   
		}
	}
	
	@SuppressLint("ResourceAsColor")
	private void drawBackgroundBars(Canvas canvas) {
		paint.setColor(getResources().getColor(R.color.flow_rect_grey));
		paint.setAlpha(50);;
		paint.setStyle(Paint.Style.FILL);
		for(int i = 0; i < 14; i += 2) {
			// Grey track from the baseline up to 126/177 of outsideHeight above the frame bottom,
			// exactly where a flow equal to the axis maximum ends.
			canvas.drawRect(leftMargin + columnWidth * (i + 2), outsideHeight + 20 - outsideHeight * 0.71186441f, 
					leftMargin + columnWidth * (i + 3), outsideHeight + 20 - outsideHeight * 0.14689265f, paint);
		}
	}
	
	@SuppressLint("ResourceAsColor")
	private void drawFlowBars(Canvas canvas) {
		paint.setColor(Color.parseColor("#09bfbd"));
		paint.setStyle(Paint.Style.FILL);
		for(int i = 0; i < 14; i += 2) {
			// Height is weekFlows / ratio * outsideHeight / 177; with ratio 2.5 and outsideHeight
			// 177, a flow of 125 rises 50 pixels. Needs at least seven flows.
			float y = outsideHeight + 20 - outsideHeight * 0.14689265f - (weekFlows[i/2] / 100.0F) / ratio * 100 * (outsideHeight / 177f);
			canvas.drawRect(leftMargin + columnWidth * (i + 2), y, leftMargin + columnWidth * (i + 3),  outsideHeight + 20 - outsideHeight * 0.14689265f, paint);
		}
	}
	
	@SuppressLint("ResourceAsColor")
	private void drawWeekLabels(Canvas canvas) {
		paint.setColor(getResources().getColor(R.color.flow_rect_grey));
		paint.setTextSize(16 * scale);
		for(int i = 0; i < 14; i += 2) {
			// Values of 100 or more shift 7 * scale further left to stay over their bar; all
			// values sit at 131/177, just above the tracks.
			if(weekFlows[i/2] >= 100) {
				canvas.drawText(String.valueOf(weekFlows[i/2]) + "M", leftMargin + columnWidth * (i + 2) - 7 * scale, outsideHeight + 20 - outsideHeight * 0.740113f, paint);
			} else {
				canvas.drawText(String.valueOf(weekFlows[i/2]) + "M", leftMargin + columnWidth * (i + 2) - 0.8F  * scale, outsideHeight + 20 - outsideHeight * 0.740113f, paint);
			}
			// Needs at least seven day labels; the first four are nudged left one scale unit.
			if(i / 2 >= 4) {
				canvas.drawText(weekDays[i/2], leftMargin + columnWidth * (i + 2), outsideHeight + 20 - outsideHeight * 0.056497175f, paint);
			} else {
				canvas.drawText(weekDays[i/2], leftMargin + columnWidth * (i + 2) -  1 * scale, outsideHeight + 20 - outsideHeight * 0.056497175f, paint);
			}
		}
		// 标题
		canvas.translate(0, outsideHeight * 0.14124294f + 20);
		// The translate above moves the origin down 25/177 of outsideHeight plus 20, so the title
		// lands inside the frame; being drawn last, it shifts nothing else.
		paint.setColor(Color.BLACK);
		paint.setTextSize(25 * scale);
		canvas.drawText("近7日流量详情", leftMargin + columnWidth + 10, 0, paint);
	}
	
	public void setWeekMaxFlow(int weekMaxFlow) {
		// Rounds the maximum up to a multiple of 50, then its thirds up to tens: 230 becomes 250
		// with axis {0, 90, 170, 250}, since 83 rounds to 90 and 166 to 170. A maximum divisible
		// by 3, such as 300, gives {0, 100, 200, 300}.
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
			
			// Maxima of 100 or less get a fixed axis and leave maxFlow unchanged.
			axisValues = new int[]{0, 30, 70, 100};
		}
		ratio = axisValues[3] / 100.0f ;
		invalidate();
	}

}
