/*
 * Turns an exchange call's Response into one listener callback tagged with the stored request
 * code. Server code 0 reports success with no payload, and code 1009 reports an error whose text
 * is the response data. Any other code, or a transport failure, reports an error with a message.
 */
package com.ixdera.parser;

import android.content.Context;

import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;

public class ExchangeRequest extends BaseRequest {
	private RequestCallback listener;
	private int requestCode;

	public ExchangeRequest(Context context, int requestCode,
			RequestCallback listener) {
		super(context);
		this.requestCode = requestCode;
		this.listener = listener;
	}

	@Override
	public void onResponse(Response response) {
		if (response.getCode() == 0) {
			listener.onSuccess(requestCode, null);
		} else if (response.getCode() == 1009) {
			listener.onError(requestCode, response.getCode(), response.getData().toString());

		} else {
			listener.onError(requestCode, response.getCode(), response.getMessage());
		}
	}

	@Override
	public void onFailure(int statusCode) {
		listener.onError(requestCode, statusCode, getErrorMessage(statusCode));
	}
}
