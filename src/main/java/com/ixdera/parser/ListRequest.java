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
 * Loads one page of the user's feedback (CustomerFeedbackList, params {pageNo}) into FeedItem
 * entries with the page numbers. An empty page leaves the data null.
 * <p>
 * Also the base of the other requests that hand a callback the parsed answer: the paged lists
 * override parseItem, the others parse. The callback may be null when the caller does not wait for
 * the answer.
 */
public class ListRequest extends BaseRequest {
	private int requestCode;
	private RequestCallback callback;

	public ListRequest(Context context, int requestCode, RequestCallback callback) {
		super(context);
		this.requestCode = requestCode;
		this.callback = callback;
	}

	@Override
	public void onResponse(Response response) {
		if (callback == null) {
			return;
		}
		if (response.getCode() != 0) {
			callback.onError(requestCode, response.getCode(), response.getMessage());
			return;
		}
		ApiResponse apiResponse;
		try {
			apiResponse = parse(response.getResult());
		} catch (JSONException e) {
			e.printStackTrace();
			onFailure(STATUS_PARSE_ERROR);
			return;
		}
		callback.onSuccess(requestCode, apiResponse);
	}

	/**
	 * {pageNo, pageSize, totalCount, totalPages, elements: [...] | ""}, each element read by
	 * parseItem; an empty page leaves the list unset.
	 */
	protected ApiResponse parse(String result) throws JSONException {
		ApiResponse apiResponse = new ApiResponse();
		if (!TextUtils.isEmpty(result)) {
			JSONObject json = new JSONObject(result);
			apiResponse.setPageNo(json.getInt("pageNo"));
			apiResponse.setPageSize(json.getInt("pageSize"));
			apiResponse.setTotalCount(json.getInt("totalCount"));
			apiResponse.setTotalPages(json.getInt("totalPages"));

			String elements = json.getString("elements");
			if (!TextUtils.isEmpty(elements)) {
				JSONArray array = new JSONArray(elements);
				if (array.length() > 0) {
					List<Object> items = new ArrayList<Object>();
					for (int i = 0; i < array.length(); i++) {
						items.add(parseItem(array.getJSONObject(i)));
					}
					apiResponse.setList(items);
				}
			}
		}
		return apiResponse;
	}

	/** {question:str, answer:str, createTime:str}; the answer is "" while there is none. */
	protected Object parseItem(JSONObject item) throws JSONException {
		return new FeedItem(item.getString("question"), item.getString("createTime"), item.getString("answer"));
	}

	@Override
	public void onFailure(int status) {
		if (callback != null) {
			callback.onError(requestCode, status, getErrorMessage(status));
		}
	}
}
