/*
 * Wraps a timed-task reply in a TimedRecord. On code 0 the raw result becomes its content and part
 * of the server message becomes its timestamp, and the record then goes to onSuccess. Other codes
 * go to onError.
 */
package com.ixdera.parser;

import android.content.Context;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.TimedRecord;

/**
 * 请求定时任务
 */
public class TimedRecordRequest extends BaseRequest {

	private int requestCode;
	private RequestCallback callback;

	public TimedRecordRequest(Context context, int requestCode, RequestCallback callback) {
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
			ApiResponse apiResponse = new ApiResponse();

			// 消息中含":"时取其末尾6位
			String timestamp = "";
			if (response.getMessage().contains(":")) {
				// This needs at least six characters: a message of length 10 gives characters 4 to
				// 9. A shorter message containing ':' throws StringIndexOutOfBoundsException,
				// which ends in a STATUS_PARSE_ERROR failure. Without ':' the timestamp stays
				// empty.
				timestamp = response.getMessage().substring(response.getMessage().length() - 6, response.getMessage().length());
			}

			String result = response.getResult();
			TimedRecord record = new TimedRecord();
			record.setContent(result);
			record.setTimestamp(timestamp);
			apiResponse.setData(record);
			callback.onSuccess(requestCode, apiResponse);
		} catch (Exception e) {
			e.printStackTrace();

			onFailure(STATUS_PARSE_ERROR);
		}
	}

	@Override
	public void onFailure(int status) {
		callback.onError(requestCode, status, getErrorMessage(status));
	}
}
