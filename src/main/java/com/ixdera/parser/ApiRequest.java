package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.api.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the apps a friend uses (CloudFriendAppList, params {friendId}). The data is a list of
 * AppInfo, empty when the friend has none.
 */
public class ApiRequest extends ListRequest {
	public ApiRequest(Context context, int requestCode, RequestCallback callback) {
		super(context, requestCode, callback);
	}

	/**
	 * {appList: [{id:int, appName:str, iconPath:str}] | ""}
	 */
	@Override
	protected ApiResponse parse(String result) throws JSONException {
		ApiResponse apiResponse = new ApiResponse();
		List<AppInfo> apps = new ArrayList<AppInfo>();
		if (!TextUtils.isEmpty(result)) {
			String appList = new JSONObject(result).getString("appList");
			if (!TextUtils.isEmpty(appList)) {
				JSONArray array = new JSONArray(appList);
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					AppInfo app = new AppInfo();
					app.setId(item.getInt("id"));
					app.setAppName(item.getString("appName"));
					app.setIconPath(item.getString("iconPath"));
					apps.add(app);
				}
			}
		}
		apiResponse.setData(apps);
		return apiResponse;
	}
}
