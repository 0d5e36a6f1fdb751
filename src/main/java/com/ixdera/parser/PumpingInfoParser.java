/*
 * Reads a desc string and an isPumping integer into an AccountInfo stored as the ApiResponse data
 * and reports it to the listener under the request code. Parsing happens only for code 0. Any
 * exception becomes onFailure with the parse-error status, and other codes go to onError.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.AccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PumpingInfoParser extends BaseRequest {
	private RequestCallback listener;
	private int requestCode;

	public PumpingInfoParser(Context context, int requestCode,
			RequestCallback listener) {
		super(context);
		this.requestCode = requestCode;
		this.listener = listener;
	}

	@Override
	public void onResponse(Response response) {
		if (response.getCode() == 0) {
			try {
				ApiResponse apiResponse = parsePumpingInfo(response.getData());
				listener.onSuccess(requestCode, apiResponse);
			} catch (Exception e) {
				e.printStackTrace();
				onFailure(STATUS_PARSE_ERROR);
			}
		} else {
			listener.onError(requestCode, response.getCode(), response.getMessage());
		}
	}

	private ApiResponse parsePumpingInfo(String json) throws JSONException {
		ApiResponse response = new ApiResponse();
		if (!TextUtils.isEmpty(json)) {
			AccountInfo accountInfo = new AccountInfo();
			JSONObject object = new JSONObject(json);
			accountInfo.setDesc(object.getString("desc"));
			// isPumping must be an integer or a numeric string; a JSON boolean makes getInt throw,
			// which is reported as a parse error.
			accountInfo.setPumping(object.getInt("isPumping"));
			response.setData(accountInfo);
		}

		return response;
	}

	@Override
	public void onFailure(int statusCode) {
		listener.onError(requestCode, statusCode, getErrorMessage(statusCode));
	}

}
