/*
 * Shows four plan usages as two flipper pages of two round progress bars each. bindData rebuilds
 * the pages from a list of FlowItem2, parsing each percentage from its text; showNextPage and
 * showPreviousPage switch pages with sliding animations.
 */
package com.ixdera.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixdera.parser.FlowItem2;
import com.tele.nj.llyun.R;

import java.util.List;

public class FlowDetailView extends RelativeLayout {
	private Context context;
	private ViewFlipper flipper;
	
	public FlowDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context; 
		// Inflates the outer layout into this view; the flipper must exist in it for bindData and
		// the paging methods.
		LayoutInflater.from(context).inflate(R.layout.flow_detail_top_layout, this, true);
		//初始化 viewFlipper
		flipper = (ViewFlipper)this.findViewById(R.id.flow_detail_flipper);
	}

	public void bindData(List list) {
		// A null or empty list returns before anything changes, leaving the current pages and
		// background in place; a list shorter than four items throws at the get calls.
		if(list == null || list.size() <= 0) {
		   return;
		}
		//清除背景
		setBackgroundResource(0);
		//总共只加载2个页面: 国内和省内, 闲时和定向
		/**
		 * 防止界面重复加载
		 */
		flipper.removeAllViews();
		// Page 0 shows items 2 and 3 as 国内 and 省内; page 1 shows items 0 and 1 as 闲时 and 定向.
		for(int i = 0; i < 2; i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.flow_top_layout, null);
			ImageView leftView = (ImageView)view.findViewById(R.id.left_view);
			ImageView rightView = (ImageView)view.findViewById( R.id.right_view);
			RoundProgressBar roundProgressBar1 = (RoundProgressBar)view.findViewById(R.id.roundProgressBar1);
			RoundProgressBar roundProgressBar2 = (RoundProgressBar)view.findViewById(R.id.roundProgressBar2);
			TextView textView1 = (TextView)view.findViewById(R.id.txt_view1);
			TextView textView2 = (TextView)view.findViewById(R.id.txt_view2);
			//添加监听
			leftView.setOnClickListener(new LeftClickListener(this));
			rightView.setOnClickListener(new RightClickListener(this));
			if(i == 0) {
				leftView.setBackgroundResource(R.drawable.night_circle);
				rightView.setBackgroundResource(R.drawable.direct_circle);
				//获取用流量百分比
				int guoneiUsedPercent = parsePercent((((FlowItem2)list.get(2)).getPercent()));
				int sheneiUsedPercent = parsePercent(((FlowItem2)list.get(3)).getPercent());
				roundProgressBar1.setProgress(guoneiUsedPercent);
				roundProgressBar2.setProgress(sheneiUsedPercent);
				roundProgressBar1.setZhTxt("国内");
				roundProgressBar2.setZhTxt("省内");
				textView1.setText(((FlowItem2)list.get(2)).getText());
				textView2.setText(((FlowItem2)list.get(3)).getText());
			} else {
				leftView.setBackgroundResource(R.drawable.country_circle);
				rightView.setBackgroundResource(R.drawable.home_circle);
				//获取用流量百分比
				int idleUsedPercent = parsePercent((((FlowItem2)list.get(0)).getPercent()));
				int directedUsedPercent = parsePercent(((FlowItem2)list.get(1)).getPercent());
				roundProgressBar1.setProgress(idleUsedPercent);
				roundProgressBar2.setProgress(directedUsedPercent);
				roundProgressBar1.setZhTxt("闲时");
				roundProgressBar2.setZhTxt("定向");
				textView1.setText(((FlowItem2)list.get(0)).getText());
				textView2.setText(((FlowItem2)list.get(1)).getText());
			}
			//加入viewFlipper中
			flipper.addView(view,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
	}
	
	private int parsePercent(String percent) {
		// Parses the digits before the first '%', e.g. "45%" gives 45; text without '%', or with a
		// non-integer prefix such as "45.5%", throws.
		CharSequence subSequence = percent.subSequence(0, percent.indexOf("%"));
		return Integer.parseInt((String)subSequence);
	}
	
	final void showNextPage() {
		// Left-push animations are set on each call because showPreviousPage replaces them with
		// right-push ones.
		flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_out));
		//切换到下一页
		flipper.showNext();
	}
	
	final void showPreviousPage() {
		flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_out));
		// With two pages, both directions toggle between them, since ViewFlipper wraps at either
		// end.
		flipper.showPrevious();
	}

}
