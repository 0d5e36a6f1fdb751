/*
 * Shows a modal message with a confirm and a cancel button, all built in code, and tells a
 * listener which button was pressed, passing back the caller's option value. The button labels
 * default to 确定 and 取消, and the setters can change them, but only until onCreate runs, because
 * that is when the text is copied into the buttons. Each click first dismisses the dialog and then
 * calls onConfirm or onCancel; with a null listener the click only closes it.
 */
package com.ixdera.share.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框：消息加确定、取消两个按钮，option原样交给监听者
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	/**
	 * Both callbacks receive the option given to the constructor, so one listener can serve
	 * several dialogs and tell them apart.
	 */
	public interface ConfirmDialogListener {
		public void onConfirm(int option);

		public void onCancel(int option);
	}

	private ConfirmDialogListener listener;
	private String message;
	/**
	 * Opaque value that is handed back unchanged to the listener.
	 */
	private int option;
	private String confirmText = "确定";
	private String cancelText = "取消";

	private Button confirmButton;
	private Button cancelButton;

	public ConfirmDialog(Context context, ConfirmDialogListener listener, String message, int option) {
		super(context);
		this.listener = listener;
		this.message = message;
		this.option = option;
	}

	/**
	 * Has an effect only if called before the dialog is first shown, since onCreate reads
	 * confirmText once when it builds the button.
	 */
	public void setConfirmText(String text) {
		this.confirmText = text;
	}

	public void setCancelText(String text) {
		this.cancelText = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context context = getContext();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		root.setPadding(30, 30, 30, 20);

		TextView messageView = new TextView(context);
		messageView.setText(message);
		messageView.setTextColor(Color.BLACK);
		messageView.setTextSize(17);
		messageView.setGravity(Gravity.CENTER);
		messageView.setPadding(0, 20, 0, 30);
		root.addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		confirmButton = new Button(context);
		confirmButton.setText(confirmText);
		confirmButton.setOnClickListener(this);
		cancelButton = new Button(context);
		cancelButton.setText(cancelText);
		cancelButton.setOnClickListener(this);
		// Width 0 with weight 1 on both buttons splits the row into two equal halves, whatever the
		// label lengths.
		buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		// The dialog is closed before the callback runs, so the listener can open another dialog
		// without this one still on screen.
		dismiss();
		if (listener == null) {
			return;
		}
		// Any view other than the confirm button counts as cancel; only these two buttons have
		// this dialog registered as their listener.
		if (v == confirmButton) {
			listener.onConfirm(option);
		} else {
			listener.onCancel(option);
		}
	}
}
