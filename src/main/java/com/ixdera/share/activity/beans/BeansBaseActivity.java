/*
 * Shared base for the coin-earning screens. Subclasses call setUp after super.onCreate to set the
 * layout and title, and request failures are shown as a toast.
 */
package com.ixdera.share.activity.beans;

import android.view.View;
import android.widget.TextView;

import com.ixdera.parser.api.RequestCallback;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

/**
 * 赚云币各界面的基类：布局和标题栏，返回键关闭界面，请求失败时提示原因
 */
abstract class BeansBaseActivity extends BaseNormalActivity implements View.OnClickListener, RequestCallback {

	void setUp(int layoutId, String title) {
		setContentView(layoutId);
		// Uses the runtime class name, for example ReportActivity for that subclass.
		pageName = getClass().getSimpleName();
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText(title);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_bar_back_btn_id) {
			finish();
		}
	}

	@Override
	public void onError(int requestCode, int code, String message) {
		// Skips the toast once the screen has been destroyed.
		if (destroyed) return;
		ToastUtils.show(context, message);
	}
}
