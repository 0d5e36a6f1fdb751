/*
 * A base LinearLayout that inflates a given layout resource into itself in either constructor, so
 * subclasses can call findViewById as soon as super returns.
 */
package com.ixdera.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * 自定义View的基类，子类继承此类，完成自己的自定义布局的视图
 *
 */
public class IsubView extends LinearLayout {
	
	protected Context context;
	
	public IsubView(Context context, int layoutResID) {
		super(context);
		this.context = context;
		inflateLayout(layoutResID);
	}
	
	public IsubView(Context context, AttributeSet attrs, int layoutResID) {
		super(context, attrs);
		this.context = context;
		inflateLayout(layoutResID);
	}
	
	private void inflateLayout (int layoutResID) {
		// Any exception from inflation is caught and dropped, which leaves the view empty so later
		// findViewById lookups return null.
		try {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(layoutResID, this, true);
		} catch (Exception e) {

		}
	}
	
}
