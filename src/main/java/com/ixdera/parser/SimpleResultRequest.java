/*
 * Handles calls whose only useful output is the server's verdict. Code 0 sends the server message,
 * not the result body, to onSuccess as ApiResponse data, and other codes go to onError with the
 * code and message.
 */
package com.ixdera.parser;

import android.content.Context;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;

/**
 * 仅返回一个状态码的请求封装
 */
public class SimpleResultRequest extends BaseRequest {

    private int requestCode;
    private RequestCallback callback;

    public SimpleResultRequest(Context context, int requestCode, RequestCallback callback) {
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

        // No JSON is parsed here, so the catch sees exceptions from these calls, including
        // onSuccess, and reports them as STATUS_PARSE_ERROR through onFailure.
        try {
            ApiResponse apiResponse = new ApiResponse();
            apiResponse.setData(response.getMessage());
            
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
