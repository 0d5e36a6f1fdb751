/*
 * Parses one page of products into an ApiResponse and delivers it to the RequestCallback under the
 * requestId given at construction. The paging fields are set directly on the response, and its
 * list holds AttentionItem entries with id, icon, name, status, type and score. Code 0 leads to
 * parsing, and other codes go to onError with the server message. Any exception in parsing or
 * onSuccess is reported through onFailure as STATUS_PARSE_ERROR.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.AttentionItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListRequest extends BaseRequest {
	private int requestId;
	private RequestCallback listener;
	
	public ProductListRequest(Context ctx, int requestId, RequestCallback listener) {
		super(ctx);
		this.requestId = requestId;
		this.listener = listener;
	}

	@Override
	public void onResponse(Response response) {
		if (response.getCode() == 0) {
			try {
				ApiResponse apiResponse = parseProductList(response.getBody());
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
	 * <产品分页列表>
	 */
	private ApiResponse parseProductList(String responseStr) throws JSONException {
		ApiResponse response = new ApiResponse();
		if (!TextUtils.isEmpty(responseStr)) {
			JSONObject json = new JSONObject(responseStr);
			// pageNo, pageSize, totalCount and totalPages are all required ints stored on the
			// response itself.
			response.setPageNo(json.getInt("pageNo"));
			response.setPageSize(json.getInt("pageSize"));
			response.setTotalCount(json.getInt("totalCount"));
			response.setTotalPages(json.getInt("totalPages"));

			String elementsStr = json.getString("elements");
			if (!TextUtils.isEmpty(elementsStr)) {
				JSONArray array = new JSONArray(elementsStr);
				if (array != null) {
					int size = array.length();
					// setList runs only when the page has at least one element, so an empty page
					// carries paging values but no list.
					if (size > 0) {
						List<AttentionItem> attentionItems = new ArrayList<AttentionItem>();
						for (int i = 0; i < size; i++) {
							AttentionItem attentionItem = new AttentionItem();
							// A non-object element fails the cast with ClassCastException, which
							// onResponse catches as a parse error.
							JSONObject item = (JSONObject)array.opt(i);

							attentionItem.setId(item.getInt("id"));
							attentionItem.setIconPath(item.getString("iconPath"));
							attentionItem.setName(item.getString("name"));
							attentionItem.setStatus(item.getInt("status"));
							attentionItem.setType(item.getInt("type"));
							attentionItem.setScore(item.getInt("score"));

							attentionItems.add(attentionItem);
						}
						response.setList(attentionItems);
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
