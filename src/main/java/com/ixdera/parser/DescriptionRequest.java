/*
 * Fetches a single text description. On server code 0 the desc string from the result JSON becomes
 * the ApiResponse data passed to onSuccess, and any other code goes to onError with the server's
 * code and message. Any exception while parsing or inside onSuccess is reported as
 * STATUS_PARSE_ERROR through onFailure.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述信息封装
 */
public class DescriptionRequest extends BaseRequest {

	private int requestCode;
	private RequestCallback callback;

	public DescriptionRequest(Context context, int requestCode,
			RequestCallback callback) {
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
			ApiResponse apiResult = parseDescription(response.getResult());
			callback.onSuccess(requestCode, apiResult);
		} catch (Exception e) {
			e.printStackTrace();
			
			onFailure(STATUS_PARSE_ERROR);
		} 
	}

	/**
	 * A null or empty result gives an ApiResponse with no data set, while a present result without
	 * a desc key throws JSONException.
	 */
	private ApiResponse parseDescription(String response) throws JSONException {
		ApiResponse apiResult = new ApiResponse();
		
		if (!TextUtils.isEmpty(response)) {

			JSONObject json = new JSONObject(response);
			
			apiResult.setData(json.getString("desc"));
		}
		
		return apiResult;
	}

	@Override
	public void onFailure(int status) {
		callback.onError(requestCode, status, getErrorMessage(status));
	}

}
