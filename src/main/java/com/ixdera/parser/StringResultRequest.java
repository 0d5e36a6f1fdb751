/*
 * Passes the raw result text through unchanged. A response with the expected code is wrapped in an
 * ApiResponse for onSuccess, and every other code, including 0, goes to onError with the server's
 * code and message.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;

public class StringResultRequest extends BaseRequest {

	private int requestCode;
	private RequestCallback callback;

	public StringResultRequest(Context context, int requestCode,
			RequestCallback callback) {
		super(context);
		this.requestCode = requestCode;
		this.callback = callback;
	}

	@Override
	public void onResponse(Response response) {
		// 该请求以状态码10返回文本结果
		if (response.getCode() != 10) {
			callback.onError(requestCode, response.getCode(), response.getMessage());
			return;
		}

		// There is no try block because parseResultText does no JSON work; a null or empty result
		// simply yields an ApiResponse without data.
		ApiResponse apiResponse = parseResultText(response.getResult());
		callback.onSuccess(requestCode, apiResponse);
	}

	private ApiResponse parseResultText(String response) {
		ApiResponse apiResponse = new ApiResponse();

		if (!TextUtils.isEmpty(response)) {
			apiResponse.setData(response);
		}
		return apiResponse;
	}

	@Override
	public void onFailure(int status) {
		callback.onError(requestCode, status, getErrorMessage(status));
	}

}
