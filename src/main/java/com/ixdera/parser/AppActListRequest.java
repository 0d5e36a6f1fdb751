/*
 * Supplies parseItem for the ListRequest base, mapping one JSON object of an activation app-list
 * page to an AppInfo2.
 */
package com.ixdera.parser;

import android.content.Context;

import com.ixdera.parser.api.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活应用列表（分页）
 */
public class AppActListRequest extends ListRequest {

	public AppActListRequest(Context context, int requestCode, RequestCallback callback) {
		super(context, requestCode, callback);
	}

	/** {appId:int, appName:str, iconPath:str, packageName:str, score:int, times:int, key:str} */
	@Override
	protected Object parseItem(JSONObject jsonObject) throws JSONException {
		// Every key is read with getInt or getString, so a missing key or a value of the wrong
		// type throws JSONException to the caller. The iconPath value is stored as the icon URL.
		AppInfo2 app = new AppInfo2();
		app.setAppId(jsonObject.getInt("appId"));
		app.setAppName(jsonObject.getString("appName"));
		app.setIconUrl(jsonObject.getString("iconPath"));
		app.setPackageName(jsonObject.getString("packageName"));
		app.setScore(jsonObject.getInt("score"));
		app.setTimes(jsonObject.getInt("times"));
		app.setKey(jsonObject.getString("key"));
		return app;
	}
}
