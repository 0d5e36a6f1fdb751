package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.api.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exchanges coins for a flow package (FlowExchangePost, params {flowId}). On success the data is an
 * AccountInfo whose description tells what comes next, or null when the server sends none; a
 * refusal comes to onError with the server's message.
 */
public class FlowExchangeRequest extends ListRequest {

	public FlowExchangeRequest(Context context, int requestCode, RequestCallback callback) {
		super(context, requestCode, callback);
	}

	/** {desc:str} | "" */
	@Override
	protected ApiResponse parse(String result) throws JSONException {
		ApiResponse apiResponse = new ApiResponse();
		if (!TextUtils.isEmpty(result)) {
			AccountInfo accountInfo = new AccountInfo();
			accountInfo.setDesc(new JSONObject(result).getString("desc"));
			apiResponse.setData(accountInfo);
		}
		return apiResponse;
	}
}
