/*
 * Reads the invitation summary, an invited friend count and a score, into an InviteInfo. It stores
 * that as the ApiResponse data and passes it to the listener under the request code. Parsing runs
 * only for server code 0. Any exception becomes onFailure with the parse-error status, and other
 * codes go to onError.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.InviteInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteInfoParser extends BaseRequest {
	private RequestCallback listener;
	private int requestCode;

	public InviteInfoParser(Context context, int requestCode,
			RequestCallback listener) {
		super(context);
		this.requestCode = requestCode;
		this.listener = listener;
	}

	@Override
	public void onResponse(Response response) {
		if (response.getCode() == 0) {
			try {
				ApiResponse apiResponse = parseInviteInfo(response.getData());
				listener.onSuccess(requestCode, apiResponse);
			} catch (Exception e) {
				e.printStackTrace();
				onFailure(STATUS_PARSE_ERROR);
			}
		} else {
			listener.onError(requestCode, response.getCode(), response.getMessage());
		}
	}

	/**
	 * Both keys are required integers and are read before the InviteInfo is built, so a missing
	 * one throws before any data is set. An empty body yields an ApiResponse with no data.
	 */
	private ApiResponse parseInviteInfo(String json) throws JSONException {
		ApiResponse response = new ApiResponse();
		if (!TextUtils.isEmpty(json)) {
			JSONObject inviteInfoObject = new JSONObject(json);

			int inviteFriendNum = inviteInfoObject.getInt("inviteFriendNum");
			int score = inviteInfoObject.getInt("score");

			InviteInfo inviteInfo = new InviteInfo();
			inviteInfo.setScore(score);
			inviteInfo.setInviteFriendNum(inviteFriendNum);
			response.setData(inviteInfo);
		}
		return response;
	}

	@Override
	public void onFailure(int statusCode) {
		listener.onError(requestCode, statusCode, getErrorMessage(statusCode));
	}

}
