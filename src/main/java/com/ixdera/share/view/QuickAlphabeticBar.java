/*
 * Draws a vertical index bar of 27 labels and moves a ListView as the finger touches or slides
 * over it. onDraw splits the height into equal rows and highlights the row held in choose.
 * onTouchEvent maps the touch y to a row, stores it in choose and has jumpTo select that letter's
 * first list position from alphaIndexer; lifting the finger clears the highlight. jumpTo does
 * nothing until both setters have been called.
 */
package com.ixdera.share.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.HashMap;

/**
 * 快捷字母表导航："#"、"A"-"Z" 竖排，按下或滑到一个字母时列表跳到该字母的第一个联系人
 */
public class QuickAlphabeticBar extends View {

    public static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
	    "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    /**
     * Raw map from letter string to list position; jumpTo casts each value to Integer.
     */
    private HashMap alphaIndexer;

    private ListView listView;

    private Paint paint = new Paint();

    /**
     * -1 means no row is highlighted.
     */
    private int choose = -1;

    public QuickAlphabeticBar(Context context) {
	super(context);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    /**
     * 字母 → 该字母第一个联系人在列表中的位置
     */
    public void setAlphaIndexer(HashMap alphaIndexer) {
	this.alphaIndexer = alphaIndexer;
    }

    public void setListView(ListView listView) {
	this.listView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);
	int height = getHeight();
	int width = getWidth();
	if (height == 0) {
	    return;
	}
	// Integer division: a height of 540 gives rows of 20 px, and any leftover pixels at the bottom
	// stay empty.
	int singleHeight = height / LETTERS.length;
	paint.setAntiAlias(true);
	// The font is two thirds of a row but never below 10.
	paint.setTextSize(Math.max(10, singleHeight * 2 / 3));
	for (int i = 0; i < LETTERS.length; i++) {
	    paint.setColor(i == choose ? Color.parseColor("#FF2E9BDA") : Color.GRAY);
	    float x = width / 2 - paint.measureText(LETTERS[i]) / 2;
	    // y is the text baseline at the bottom of row i, so row 0 draws between 0 and
	    // singleHeight.
	    float y = singleHeight * i + singleHeight;
	    canvas.drawText(LETTERS[i], x, y, paint);
	}
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
	int action = event.getAction();
	if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
	    choose = -1;
	    invalidate();
	    return true;
	}
	int height = getHeight();
	// Uses the exact fraction of the height rather than singleHeight: with a height of 540, a
	// touch at y=270 gives 270/540*27 = 13.5, which truncates to row 13.
	int index = height > 0 ? (int) (event.getY() / height * LETTERS.length) : 0;
	// Sliding above or below the bar clamps to the first or last letter instead of leaving the
	// array.
	if (index < 0) {
	    index = 0;
	} else if (index >= LETTERS.length) {
	    index = LETTERS.length - 1;
	}
	choose = index;
	jumpTo(LETTERS[index]);
	invalidate();
	return true;
    }

    /**
     * 列表跳到该字母的第一个联系人；没有该字母的联系人时不动
     */
    public void jumpTo(String letter) {
	// A letter with no entry leaves the list where it is.
	if (alphaIndexer != null && listView != null && alphaIndexer.containsKey(letter)) {
	    listView.setSelection(((Integer) alphaIndexer.get(letter)).intValue());
	}
    }
}
