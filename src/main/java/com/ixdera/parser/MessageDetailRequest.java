/*
 * Fetches one message. parseMessageDetail copies the result JSON's fields into a MessageDetail and
 * splits the status number into two bit flags, and onResponse hands the ApiResponse to onSuccess.
 * A non-zero code goes to onError unchanged, and any exception during parsing or inside onSuccess
 * is reported as STATUS_PARSE_ERROR.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.MessageDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailRequest extends BaseRequest {

	private int requestCode;
	private RequestCallback callback;

	public MessageDetailRequest(Context context, int requestCode,
			RequestCallback callback) {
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
			ApiResponse apiResponse = parseMessageDetail(response.getResult());
			callback.onSuccess(requestCode, apiResponse);
		} catch (Exception e) {
			e.printStackTrace();
			onFailure(STATUS_PARSE_ERROR);
		}
	}

	
	private ApiResponse parseMessageDetail(String response) throws JSONException {
		ApiResponse apiResponse = new ApiResponse();
		
		// A null or empty result returns an ApiResponse with no data; otherwise every key read
		// below is required.
		if (!TextUtils.isEmpty(response)) {
			JSONObject json = new JSONObject(response);
			
			MessageDetail messageDetail = new MessageDetail();
			messageDetail.setId(json.getInt("id"));
			messageDetail.setTitle(json.getString("title"));
			messageDetail.setContent(json.getString("content"));
			messageDetail.setCreateTime(json.getString("createTime"));
			messageDetail.setMsgType(json.getInt("msgType"));
			messageDetail.setObjId(json.getInt("objId"));
			messageDetail.setSendMobile(json.getString("sendMobile"));
			messageDetail.setRedirectType(json.getInt("redirectType"));
			messageDetail.setUrl(json.getString("url"));

			int status = json.getInt("status");
			// Each flag keeps its bit's own value rather than 0 or 1. Status 3 gives first 1 and
			// second 2, and status 2 gives first 0 and second 2. Higher bits are dropped, so
			// status 4 gives 0 and 0.
			messageDetail.setFirstStatusFlag(status & 0x00000001);
			messageDetail.setSecondStatusFlag(status & 0x00000002);
			messageDetail.setSendType(json.getInt("sendType"));
			messageDetail.setScore(json.getInt("score"));
			messageDetail.setMsg(json.getString("msg"));
			
			apiResponse.setData(messageDetail);
		}
		
		return apiResponse;
	}
	
	@Override
	public void onFailure(int status) {
		callback.onError(requestCode, status, getErrorMessage(status));

	}

}
