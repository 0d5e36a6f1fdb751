/*
 * Asks the server's VersionCheck API whether a newer build exists and stores the answer in
 * InfoArgPreference. When there is one, it downloads the APK through the shared task pool,
 * optionally after a confirm dialog. The check runs asynchronously: an anonymous BaseRequest
 * handles the reply in onResponse or onFailure and reports one of the RESULT codes to the
 * listener.
 */
package com.ixdera.util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.download.ApkDownloadTask;
import com.ixdera.download.SingletonTaskPool;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.preference.InfoArgPreference;
import com.ixdera.share.view.ConfirmDialog;
import com.ixdera.share.view.UpdateCallbacks.UpdateResultListener;

/**
 * 检查新版本（服务器接口VersionCheck），有新版本时下载安装包，下载完成后打开安装界面
 */
public class UpdateChecker {

	/** 发现新版本 */
	public static final int RESULT_NEW_VERSION = 1;
	/** 已经是最新版本 */
	public static final int RESULT_LATEST = 2;
	/** 检查失败 */
	public static final int RESULT_FAILED = 3;

	private static final String APK_NAME = "llyun.apk";

	private static UpdateChecker instance;

	private Context context;

	private UpdateChecker(Context context) {
		this.context = context;
	}

	public static synchronized UpdateChecker getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateChecker(context);
		}
		// The context is replaced on every call, so the latest caller's context is used.
		// checkUpdate copies it once, so later getInstance calls do not affect a check that is
		// already running.
		instance.context = context;
		return instance;
	}

	/**
	 * @param progressMsgId 检查时进度框显示的文字，0不显示
	 * @param listener 结果：1 有新版本，2 已经是最新版本，3 检查失败
	 * @param auto 自动检查：不显示进度框，已经是最新版本时不通知
	 * @param prompt 有新版本时先询问用户，否则直接下载
	 */
	public void checkUpdate(int progressMsgId, final UpdateResultListener listener, final boolean auto,
			final boolean prompt) {
		final Context ctx = context;
		BaseRequest request = new BaseRequest(ctx) {

			@Override
			public void onResponse(Response response) {
				// A non-zero code and an empty result both count as failure.
				if (response.getCode() != 0 || TextUtils.isEmpty(response.getResult())) {
					notifyResult(listener, RESULT_FAILED);
					return;
				}
				try {
					JSONObject json = new JSONObject(response.getResult());
					int versionCode = json.getInt("versionCode");
					// A newer build needs hasNew equal to 1 and a versionCode above the installed
					// one. For example, installed 12 with server 12 counts as latest. Storing 0
					// clears the "new" marker.
					if (json.optInt("hasNew", 0) != 1 || versionCode <= ApkInstaller.getVersionCode(ctx)) {
						new InfoArgPreference(ctx).putInt(InfoArgPreference.InfoArgKey.NEW_VERSION.name(), 0);
						if (!auto) {
							notifyResult(listener, RESULT_LATEST);
						}
						return;
					}
					// 有新版本时记下版本号（菜单据此显示"新"标记）
					new InfoArgPreference(ctx).putInt(InfoArgPreference.InfoArgKey.NEW_VERSION.name(), versionCode);
					// The listener hears RESULT_NEW_VERSION before the url is read. If url is
					// missing, getString throws and the catch then also reports RESULT_FAILED.
					notifyResult(listener, RESULT_NEW_VERSION);
					final String url = json.getString("url");
					if (prompt) {
						// In the description, "##" marks a line break.
						String desc = json.optString("desc", "").replace("##", "\n");
						ConfirmDialog dialog = new ConfirmDialog(ctx, new ConfirmDialog.ConfirmDialogListener() {
							@Override
							public void onConfirm(int option) {
								download(ctx, url);
							}

							@Override
							public void onCancel(int option) {
							}
						}, "发现新版本" + json.optString("versionName", "") + "\n" + desc, 0);
						dialog.setConfirmText("立即更新");
						dialog.setCancelText("以后再说");
						dialog.show();
					} else {
						download(ctx, url);
					}
				} catch (Exception e) {
					notifyResult(listener, RESULT_FAILED);
				}
			}

			@Override
			public void onFailure(int status) {
				notifyResult(listener, RESULT_FAILED);
			}
		};
		// Automatic checks show no dialog, and below they send progress message 0.
		request.setShowDialog(!auto);
		Map params = new HashMap();
		params.put("versionCode", ApkInstaller.getVersionCode(ctx));
		params.put("versionName", ApkInstaller.getVersionName(ctx));
		request.request("VersionCheck", auto ? 0 : progressMsgId, params);
	}

	private static void notifyResult(UpdateResultListener listener, int result) {
		if (listener != null) {
			listener.onUpdateResult(result);
		}
	}

	private static void download(Context context, String url) {
		ToastUtils.show(context, "正在下载新版本");
		// The download task gets the application context so it does not hold on to an activity
		// that may close first.
		ApkDownloadTask task = new ApkDownloadTask(context.getApplicationContext(), APK_NAME, url, 0, url);
		SingletonTaskPool.getInstance(context.getApplicationContext()).addTask(task);
	}
}
