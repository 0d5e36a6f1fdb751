/*
 * Builds a spinner with a "loading" line in code and closes itself SHOW_TIME ms after each show(),
 * or earlier when the back key is pressed, so callers need not keep a reference in order to
 * dismiss it.
 */
package com.ixdera.share.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的对话框。调用者不保留它，所以显示一段时间后自己关闭，也可以按返回键关闭
 */
public class LoadingDialog extends Dialog {

	/**
	 * Milliseconds from show() to the automatic dismiss.
	 */
	private static final long SHOW_TIME = 3000;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setCancelable(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setPadding(40, 40, 40, 40);
		root.addView(new ProgressBar(context));
		TextView textView = new TextView(context);
		textView.setText("正在加载…");
		textView.setTextColor(Color.WHITE);
		textView.setPadding(0, 20, 0, 0);
		root.addView(textView);
		setContentView(root);
	}

	@Override
	public void show() {
		super.show();
		// The Handler binds to the looper of the calling thread, so show must be called on a
		// thread that has one, such as the UI thread. Each show posts its own timer.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isShowing()) {
					// The dismiss can throw if the window's screen has already gone away; that
					// exception is swallowed.
					try {
						dismiss();
					} catch (Exception e) {
						// 界面已经关闭
					}
				}
			}
		}, SHOW_TIME);
	}
}
