/*
 * Wraps a focusable, full-width PopupWindow that holds an inflated layout with a message and two
 * buttons. Both buttons go to one caller listener, which tells them apart by the clicked view. The
 * caller opens it with showAtLocation, changes the text with setMessage and closes it with
 * dismiss; clicks do not close it by themselves.
 */
package com.ixdera.share.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tele.nj.llyun.R;

/**
 * 测速确认框（手机网络下测速前提示流量消耗），确定/取消的点击交给调用方的监听。
 * 包着一个PopupWindow，只有showAtLocation(View,...)一种显示方式。
 */
public class SpeedTestDialog {

	private final PopupWindow popup;
	private TextView messageView;

	public SpeedTestDialog(Activity activity, View.OnClickListener listener) {
		popup = new PopupWindow(activity);
		// Inflated with no parent, so the root's layout_ size attributes are ignored; the size
		// comes from setWidth and setHeight below.
		View view = LayoutInflater.from(activity).inflate(R.layout.speed_test_dialog_layout, null);
		messageView = (TextView) view.findViewById(R.id.message_view);
		view.findViewById(R.id.confirm_task).setOnClickListener(listener);
		view.findViewById(R.id.cancel_task).setOnClickListener(listener);
		popup.setContentView(view);
		popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup receive key events such as back instead of the window beneath
		// it.
		popup.setFocusable(true);
		// A transparent background, so only the inflated layout's own background shows.
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popup.showAtLocation(parent, gravity, x, y);
	}

	public boolean isShowing() {
		return popup.isShowing();
	}

	public void dismiss() {
		popup.dismiss();
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}
}
