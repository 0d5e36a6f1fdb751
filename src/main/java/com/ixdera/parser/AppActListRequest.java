package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活应用列表（分页）
 */
public class AppActListRequest extends BaseRequest {

	private int requestCode;
	private RequestCallback callback;

	public AppActListRequest(Context context, int requestCode, RequestCallback callback) {
		super(context);
		this.requestCode = requestCode;
		this.callback = callback;
	}

	@Override
	public void onResponse(Response response) {
		if (response.getCode() != 0) {
			callback.onError(requestCode, response.getCode(), response.getMessage());
			return;
		}
		try {
			ApiResponse apiResult = parseAppList(response.getResult());
			callback.onSuccess(requestCode, apiResult);
		} catch (JSONException e) {
			e.printStackTrace();
			onFailure(10000);
		}
	}

	private ApiResponse parseAppList(String response) throws JSONException {
		ApiResponse apiResult = new ApiResponse();
		if (!TextUtils.isEmpty(response)) {
			JSONObject json = new JSONObject(response);
			apiResult.setPageNo(json.getInt("pageNo"));
			apiResult.setPageSize(json.getInt("pageSize"));
			apiResult.setTotalCount(json.getInt("totalCount"));
			apiResult.setTotalPages(json.getInt("totalPages"));

			String elements = json.getString("elements");
			if (!TextUtils.isEmpty(elements)) {
				JSONArray array = new JSONArray(elements);
				List<AppInfo2> apps = new ArrayList<AppInfo2>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					AppInfo2 app = new AppInfo2();
					app.setAppId(jsonObject.getInt("appId"));
					app.setAppName(jsonObject.getString("appName"));
					app.setIconUrl(jsonObject.getString("iconPath"));
					app.setPackageName(jsonObject.getString("packageName"));
					app.setScore(jsonObject.getInt("score"));
					app.setTimes(jsonObject.getInt("times"));
					app.setKey(jsonObject.getString("key"));
					apps.add(app);
				}
				if (apps.size() > 0) {
					apiResult.setData(apps);
				}
			}
		}
		return apiResult;
	}

	@Override
	public void onFailure(int status) {
		callback.onError(requestCode, status, getErrorMessage(status));
	}
}
