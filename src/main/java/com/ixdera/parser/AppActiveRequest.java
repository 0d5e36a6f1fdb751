package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports an app activation. The answer {score, processName, processTime, status, from, runTime}
 * becomes a ResponseData; an empty answer gives an ApiResponse with no data.
 */
public class AppActiveRequest extends ListRequest {

	public AppActiveRequest(Context context, int requestCode, RequestCallback listener) {
		super(context, requestCode, listener);
	}

	@Override
	protected ApiResponse parse(String json) throws JSONException {
		ApiResponse response = new ApiResponse();
		if (!TextUtils.isEmpty(json)) {
			JSONObject object = new JSONObject(json);
			ResponseData data = new ResponseData();
			data.setScore(object.getInt("score"));
			data.setProcessName(object.getString("processName"));
			data.setProcessTime(object.getInt("processTime"));
			data.setStatus(object.getInt("status"));
			data.setFrom(object.getInt("from"));
			data.setRunTime(object.getInt("runTime"));
			response.setData(data);
		}
		return response;
	}
}
