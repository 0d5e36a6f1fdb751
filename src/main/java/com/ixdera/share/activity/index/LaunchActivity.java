/*
 * Picks the first screen after launch. onCreate records whether an account is already logged in
 * and then posts UserLogin. onSuccess opens GuideActivity when no login existed and the home
 * action otherwise. onError only shows the message. Both callbacks finish this activity.
 */
package com.ixdera.share.activity.index;

import android.content.Intent;
import android.os.Bundle;

import com.ixdera.account.AccountManager;
import com.ixdera.parser.LoginRequest;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.ToastUtils;

import java.util.HashMap;

/**
 * 启动页: logs in through LoginRequest, then opens the guide on the first start and home on
 * every later one.
 */
public class LaunchActivity extends BaseNormalActivity implements RequestCallback {

	private boolean firstStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tag = "LaunchActivity";
		// This is read before the login request is sent, so it reflects the state from before this
		// launch's login.
		firstStart = !AccountManager.getInstance(this).isLoggedIn();
		new LoginRequest(this, 0, this).postWithCommonParams("UserLogin", 0, new HashMap());
	}

	@Override
	public void onSuccess(int requestCode, ApiResponse response) {
		startActivity(firstStart ? new Intent(this, GuideActivity.class) : new Intent("activity.llyun.home"));
		finish();
	}

	@Override
	public void onError(int requestCode, int code, String message) {
		ToastUtils.show(this, message);
		finish();
	}
}
