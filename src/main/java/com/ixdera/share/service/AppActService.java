package com.ixdera.share.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ixdera.parser.AppActiveRequest;
import com.ixdera.parser.ResponseData;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.util.Crypto;
import com.ixdera.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Started after an app was launched from the activation list (extras pkg, appId, score, times,
 * appName, optName, groomType, processType, key). It reports the activation (AppActivePost) and,
 * once the server accepts it, broadcasts the finished task to BigBangReceiver as code 7, so that
 * open screens drop the condition keyed by that task.
 */
public class AppActService extends Service implements RequestCallback {

	/** The start intents still waiting for their report, by start id. */
	private SparseArray<Intent> pending = new SparseArray<Intent>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		pending.put(startId, intent);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appId", intent.getIntExtra("appId", 0));
		params.put("groomType", intent.getIntExtra("groomType", 1));
		params.put("processType", intent.getIntExtra("processType", 1));
		AppActiveRequest request = new AppActiveRequest(this, startId, this);
		request.setShowDialog(false);
		request.request("AppActivePost", 0, params);
		return START_NOT_STICKY;
	}

	@Override
	public void onSuccess(int startId, ApiResponse response) {
		Intent start = pending.get(startId);
		pending.remove(startId);
		if (start != null) {
			ResponseData data = (ResponseData) response.getData();
			if (data == null) {
				data = new ResponseData();
				data.setScore(start.getIntExtra("score", 0));
				data.setProcessName(start.getStringExtra("appName"));
			}
			sendFinished(start, data);
		}
		stopSelf(startId);
	}

	@Override
	public void onError(int startId, int code, String message) {
		pending.remove(startId);
		Logger.info("AppActService", "激活上报失败 " + code + " " + message);
		stopSelf(startId);
	}

	/**
	 * Code 7 for BigBangReceiver: its filter asks for a data scheme "package". The key is the one
	 * the task was listed under, or else the digest of the app id, as the screens key conditions.
	 */
	private void sendFinished(Intent start, ResponseData data) {
		String pkg = start.getStringExtra("pkg");
		String key = start.getStringExtra("key");
		if (TextUtils.isEmpty(key)) {
			try {
				key = Crypto.encrypt(String.valueOf(start.getIntExtra("appId", 0)));
			} catch (Exception e) {
				key = "";
			}
		}
		Intent intent = new Intent("receiver.llyun.app");
		intent.setData(Uri.parse("package:" + (pkg == null ? "" : pkg)));
		intent.putExtra("resultCode", 7);
		intent.putExtra("key", key);
		intent.putExtra("score", data.getScore());
		intent.putExtra("processName", data.getProcessName());
		intent.putExtra("processTime", data.getProcessTime());
		intent.putExtra("status", data.getStatus());
		intent.putExtra("from", data.getFrom());
		intent.putExtra("runTime", data.getRunTime());
		intent.putExtra("optName", start.getStringExtra("optName"));
		sendBroadcast(intent);
	}
}
