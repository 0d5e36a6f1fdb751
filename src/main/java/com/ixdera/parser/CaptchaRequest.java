/*
 * Parses a captcha reply into a CaptchaInfo holding image data, a display flag and a verify type,
 * and reports it to the RequestCallback under the requestId given at construction. Code 0 leads to
 * parsing and onSuccess, and any other code goes straight to onError with the server message. A
 * parse failure goes through onFailure with STATUS_PARSE_ERROR.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.CaptchaInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaRequest extends BaseRequest {
    private int requestId;
    private RequestCallback listener;

    public CaptchaRequest(Context context, int requestId, RequestCallback listener) {
        super(context);
        this.requestId = requestId;
        this.listener = listener;
    }

    @Override
    public void onResponse(Response response) {
        if (response.getCode() == 0) {
            try {
                ApiResponse apiResponse = parseCaptcha(response.getBody());
                listener.onSuccess(requestId, apiResponse);
            } catch (Exception e) {
                // Catching Exception also traps anything thrown by listener.onSuccess, which is
                // then reported as a parse error.
                e.printStackTrace();
                onFailure(STATUS_PARSE_ERROR);
            }
        } else {
            listener.onError(requestId, response.getCode(), response.getMessage());
        }
    }

    /**
     * <获取验证码>
     */
    private ApiResponse parseCaptcha(String responseStr) throws JSONException {
        ApiResponse response = new ApiResponse();
        // An empty body gives a success without data. imageData, isDisplay and verifyType are all
        // required, and isDisplay and verifyType must be readable as ints.
        if (!TextUtils.isEmpty(responseStr)) {
            JSONObject json = new JSONObject(responseStr);
            CaptchaInfo captchaInfo = new CaptchaInfo();
            captchaInfo.setImageData(json.getString("imageData"));
            captchaInfo.setIsDisplay(json.getInt("isDisplay"));
            captchaInfo.setVerifyType(json.getInt("verifyType"));

            response.setData(captchaInfo);
        }
        return response;
    }

    @Override
    public void onFailure(int statusCode) {
        listener.onError(requestId, statusCode, getErrorMessage(statusCode));
    }

}
