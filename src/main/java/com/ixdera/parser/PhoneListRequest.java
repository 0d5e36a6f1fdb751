/*
 * Parses one page of phone-number records into an ApiResponse and passes it to the RequestCallback
 * under the stored requestId on code 0. The paging fields are set directly on the response, and
 * its list holds FlowRecord entries with a mobile number and creation time. Other codes and parse
 * failures go to onError.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.FlowRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneListRequest extends BaseRequest {
	private int requestId;
	private RequestCallback listener;
	
	public PhoneListRequest(Context ctx, int requestId, RequestCallback listener) {
		super(ctx);
		this.requestId = requestId;
		this.listener = listener;
	}

	@Override
	public void onResponse(Response response) {
		if (response.getCode() == 0) {
			try {
				ApiResponse apiResponse = parsePhoneList(response.getBody());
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
	 * <手机号记录分页列表>
	 */
	private ApiResponse parsePhoneList(String responseStr) throws JSONException {
		ApiResponse response = new ApiResponse();
		if (!TextUtils.isEmpty(responseStr)) {
			JSONObject json = new JSONObject(responseStr);
			// Paging values live on the ApiResponse itself, not in its data, and all four keys are
			// required.
			response.setPageNo(json.getInt("pageNo"));
			response.setPageSize(json.getInt("pageSize"));
			response.setTotalCount(json.getInt("totalCount"));
			response.setTotalPages(json.getInt("totalPages"));

			String elementsStr = json.getString("elements");
			if (!TextUtils.isEmpty(elementsStr)) {
				JSONArray array = new JSONArray(elementsStr);
				if (array != null) {
					int size = array.length();
					// An empty elements array still returns the paging values but never calls
					// setList, for example pageNo 1 with totalCount 0.
					if (size > 0) {
						List<FlowRecord> phoneRecords = new ArrayList<FlowRecord>();
						for (int i = 0; i < size; i++) {
							FlowRecord phoneRecord = new FlowRecord();
							// opt returns the raw element, so a non-object element fails the cast
							// with ClassCastException. The catch for Exception in onResponse
							// reports it as STATUS_PARSE_ERROR.
							JSONObject item = (JSONObject)array.opt(i);
							phoneRecord.setMobile(item.getString("mobile"));
							phoneRecord.setCreateTime(item.getString("createTime"));

							phoneRecords.add(phoneRecord);
						}
						response.setList(phoneRecords);
					}
				}
			}
		}
		return response;
	}

	@Override
	public void onFailure(int statusCode) {
		listener.onError(requestId, statusCode, getErrorMessage(statusCode));
	}
}
