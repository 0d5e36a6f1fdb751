/*
 * Binds a social account in two steps. A row tap shows a progress dialog and starts ShareSDK
 * authorization with an SnsAuthListener. After authorization, bindSnsAccount posts SnsBindPost,
 * using the platform's type as the request code. onSuccess picks the row's text view from that
 * code and writes the bound nickname into it. Both callbacks close the progress dialog.
 */
package com.ixdera.share.activity.left;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.ixdera.parser.ServerRequest;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定社交账号：通过ShareSDK授权新浪微博、人人网或QQ空间，再把昵称绑定到账户
 */
public class SnsBindActivity extends BaseNormalActivity implements View.OnClickListener, RequestCallback {

	/** 授权和绑定期间显示，SnsAuthListener结束时关闭 */
	Dialog progressDialog;
	/** SnsAuthListener把授权结果交到主线程；界面关闭后为null */
	Handler handler = new Handler();
	/** 正在绑定的昵称 */
	private String bindingNickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK is initialized here, before authorize looks up any platform.
		ShareSDK.initSDK(this);
		setContentView(R.layout.sns_bind_layout);
		pageName = "SnsBindActivity";

		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("绑定社交账号");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.sns_sina_row).setOnClickListener(this);
		findViewById(R.id.sns_renren_row).setOnClickListener(this);
		findViewById(R.id.sns_qzone_row).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.sns_sina_row:
			authorize(SinaWeibo.NAME);
			break;
		case R.id.sns_renren_row:
			authorize(Renren.NAME);
			break;
		case R.id.sns_qzone_row:
			authorize(QZone.NAME);
			break;
		}
	}

	private void authorize(String platformName) {
		// The dialog is kept in progressDialog so the bind callbacks and onDestroy can close it.
		progressDialog = ProgressDialog.show(context, null, "正在授权…");
		Platform platform = ShareSDK.getPlatform(context, platformName);
		platform.setPlatformActionListener(new SnsAuthListener(this));
		platform.authorize();
	}

	/**
	 * 授权完成后绑定昵称，type：1 新浪微博，6 人人网，10 QQ空间（也是请求码）
	 */
	static void bindSnsAccount(SnsBindActivity activity, String nickName, int type) {
		// Kept for onSuccess, which writes it into the bound platform's row.
		activity.bindingNickName = nickName;
		Map params = new HashMap();
		params.put("nickName", nickName);
		params.put("type", type);
		// type doubles as the request code, which is how onSuccess tells the platforms apart.
		new ServerRequest(activity.context, type, activity).request("SnsBindPost", 0, params);
	}

	@Override
	public void onSuccess(int requestCode, ApiResponse response) {
		if (destroyed) return;
		dismissProgress();
		// Code 1 selects the Sina row and 6 the Renren row; any other code, such as 10, falls to
		// the QQ Zone row.
		int viewId = requestCode == 1 ? R.id.sns_sina_view : requestCode == 6 ? R.id.sns_renren_view : R.id.sns_qzone_view;
		((TextView) findViewById(viewId)).setText("已绑定：" + bindingNickName);
		ToastUtils.show(context, "绑定成功");
	}

	@Override
	public void onError(int requestCode, int code, String message) {
		if (destroyed) return;
		dismissProgress();
		ToastUtils.show(context, "绑定失败：" + message);
	}

	private void dismissProgress() {
		// The isShowing check makes this a no-op when the dialog is already closed. The null check
		// covers the case where no authorization was ever started.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Pending posts are removed before handler is set to null, and the dialog is closed before
		// the activity's window goes away.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		dismissProgress();
		super.onDestroy();
	}
}
