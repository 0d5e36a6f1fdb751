package com.ixdera.parser;

import android.content.Context;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.api.RequestCallback;

/**
 * A call whose answer carries nothing to read: code 0 is success, any other code an error with the
 * server's message. The callback may be null when the caller does not wait for the answer.
 */
public class ServerRequest extends ListRequest {

	public ServerRequest(Context context, int requestCode, RequestCallback callback) {
		super(context, requestCode, callback);
	}

	@Override
	protected ApiResponse parse(String result) {
		return new ApiResponse();
	}
}
