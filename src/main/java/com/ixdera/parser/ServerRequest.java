package com.ixdera.parser;

import android.content.Context;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;

/**
 * A call whose answer carries nothing to read: code 0 is success, any other code an error with the
 * server's message. The callback may be null when the caller does not wait for the answer.
 */
public class ServerRequest extends BaseRequest {
	private int requestCode;
	private RequestCallback callback;

	public ServerRequest(Context context, int requestCode, RequestCallback callback) {
		super(context);
		this.requestCode = requestCode;
		this.callback = callback;
	}

	@Override
	public void onResponse(Response response) {
		if (callback == null) {
			return;
		}
		if (response.getCode() == 0) {
			callback.onSuccess(requestCode, new ApiResponse());
		} else {
			callback.onError(requestCode, response.getCode(), response.getMessage());
		}
	}

	@Override
	public void onFailure(int status) {
		if (callback != null) {
			callback.onError(requestCode, status, getErrorMessage(status));
		}
	}
}
