package com.ixdera.parser;

import android.content.Context;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;

/**
 * Posts the daily sign-in (DailySignPost, no params) behind a progress dialog. On success the data
 * is the server's message, the text to show the user.
 */
public class DialogHelper extends BaseRequest {
	private int requestCode;
	private RequestCallback callback;

	public DialogHelper(Context context, int requestCode, RequestCallback callback) {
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
		ApiResponse apiResponse = new ApiResponse();
		apiResponse.setData(response.getMessage());
		callback.onSuccess(requestCode, apiResponse);
	}

	@Override
	public void onFailure(int status) {
		callback.onError(requestCode, status, getErrorMessage(status));
	}
}
