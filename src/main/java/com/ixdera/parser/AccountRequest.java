/*
 * Turns the server's reply to an account request into an AccountInfo and passes it to a
 * RequestCallback, tagged with the requestId given at construction. onResponse parses only when
 * the code is 0 and forwards any other code with the server's message. onFailure and parse errors
 * both reach listener.onError with the text from getErrorMessage.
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

public class AccountRequest extends BaseRequest {
    private int requestId;
    private RequestCallback listener;

    public AccountRequest(Context context, int requestId, RequestCallback listener) {
        super(context);
        this.requestId = requestId;
        this.listener = listener;
    }

    @Override
    public void onResponse(Response response) {
        int status = response.getCode();
        // status is 0 inside this branch, so the AccountInfo built below always carries status 0.
        if (status == 0) {
            try {
                ApiResponse apiResponse = parseAccount(response.getBody(), status);
                listener.onSuccess(requestId, apiResponse);
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(STATUS_PARSE_ERROR);
            }
        } else {
            listener.onError(requestId, response.getCode(), response.getMessage());
        }
    }

    /**
     * <帐号与验证码>
     */
    private ApiResponse parseAccount(String responseStr, int status)
            throws JSONException {
        ApiResponse response = new ApiResponse();
        // An empty or null body still yields a success with no data set. number, password and desc
        // are each required, and a missing key throws JSONException.
        if (!TextUtils.isEmpty(responseStr)) {
            AccountInfo accountInfo = new AccountInfo();
            JSONObject json = new JSONObject(responseStr);
            accountInfo.setNumber(json.getString("number"));
            accountInfo.setPassword(json.getString("password"));
            accountInfo.setDesc(json.getString("desc"));
            accountInfo.setStatus(status);

            response.setData(accountInfo);
        }
        return response;
    }

    @Override
    public void onFailure(int statusCode) {
        listener.onError(requestId, statusCode, getErrorMessage(statusCode));
    }

}
