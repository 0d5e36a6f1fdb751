package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports an app activation. The answer {score, processName, processTime, status, from, runTime}
 * becomes a ResponseData; an empty answer gives an ApiResponse with no data.
 */
public class AppActiveRequest extends BaseRequest {
	private RequestCallback listener;
	private int requestCode;

	public AppActiveRequest(Context context, int requestCode, RequestCallback listener) {
		super(context);
		this.requestCode = requestCode;
		this.listener = listener;
	}

	@Override
	public void onResponse(Response response) {
		if (response.getCode() == 0) {
			try {
				ApiResponse apiResponse = parseResult(response.getData());
				listener.onSuccess(requestCode, apiResponse);
			} catch (Exception e) {
				onFailure(10000);
			}
		} else {
			listener.onError(requestCode, response.getCode(), response.getMessage());
		}
	}

	private ApiResponse parseResult(String json) throws JSONException {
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

	@Override
	public void onFailure(int statusCode) {
		listener.onError(requestCode, statusCode, getErrorMessage(statusCode));
	}
}
