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
 * Exchanges coins for a flow package (FlowExchangePost, params {flowId}). On success the data is an
 * AccountInfo whose description tells what comes next, or null when the server sends none; a
 * refusal comes to onError with the server's message.
 */
public class FlowExchangeRequest extends BaseRequest {
	private int requestCode;
	private RequestCallback callback;

	public FlowExchangeRequest(Context context, int requestCode, RequestCallback callback) {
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
		try {
			// {desc:str} | ""
			if (!TextUtils.isEmpty(response.getResult())) {
				AccountInfo accountInfo = new AccountInfo();
				accountInfo.setDesc(new JSONObject(response.getResult()).getString("desc"));
				apiResponse.setData(accountInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onFailure(10000);
			return;
		}
		callback.onSuccess(requestCode, apiResponse);
	}

	@Override
	public void onFailure(int status) {
		callback.onError(requestCode, status, getErrorMessage(status));
	}
}
