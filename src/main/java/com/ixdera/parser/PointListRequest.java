package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one page of score records into PointItem entries together with the paging totals
 * (API PointRecordList, params {pageNo}).
 */
public class PointListRequest extends BaseRequest {
	private int requestId;
	private RequestCallback listener;

	public PointListRequest(Context ctx, int requestId, RequestCallback listener) {
		super(ctx);
		this.requestId = requestId;
		this.listener = listener;
	}

	@Override
	public void onResponse(Response response) {
		if (response.getCode() == 0) {
			ApiResponse apiResponse;
			try {
				apiResponse = parse(response.getBody());
			} catch (JSONException e) {
				e.printStackTrace();
				onFailure(10000);
				return;
			}
			listener.onSuccess(requestId, apiResponse);
		} else {
			listener.onError(requestId, response.getCode(), response.getMessage());
		}
	}

	/**
	 * {pageNo, pageSize, totalCount, totalPages, elements: [...] | ""}, each element
	 * {createTime:str, name:str, score:int}; an empty page leaves the list unset.
	 */
	private ApiResponse parse(String responseStr) throws JSONException {
		ApiResponse response = new ApiResponse();
		if (!TextUtils.isEmpty(responseStr)) {
			JSONObject obj = new JSONObject(responseStr);
			response.setPageNo(obj.getInt("pageNo"));
			response.setPageSize(obj.getInt("pageSize"));
			response.setTotalCount(obj.getInt("totalCount"));
			response.setTotalPages(obj.getInt("totalPages"));

			String elementsStr = obj.getString("elements");
			if (!TextUtils.isEmpty(elementsStr)) {
				JSONArray array = new JSONArray(elementsStr);
				if (array.length() > 0) {
					List<PointItem> items = new ArrayList<PointItem>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject opt = array.getJSONObject(i);
						PointItem item = new PointItem();
						item.setTime(opt.getString("createTime"));
						item.setName(opt.getString("name"));
						item.setScore(opt.getInt("score"));
						items.add(item);
					}
					response.setList(items);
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
