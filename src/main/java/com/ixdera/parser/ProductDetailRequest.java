/*
 * Parses a single product's detail into a FlowDetail, including a list of recommended FlowItem
 * entries, and reports it to the RequestCallback under the stored requestId. Only code 0 is
 * parsed, and any other code is forwarded with the server message. Any exception during parsing or
 * in onSuccess becomes onFailure(STATUS_PARSE_ERROR).
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.FlowDetail;
import com.ixdera.parser.FlowItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailRequest extends BaseRequest {
	private int requestId;
	private RequestCallback listener;
	
	public ProductDetailRequest(Context ctx, int requestId, RequestCallback listener) {
		super(ctx);
		this.requestId = requestId;
		this.listener = listener;
	}

	@Override
	public void onResponse(Response response) {
		if (response.getCode() == 0) {
			try {
				ApiResponse apiResponse = parseProductDetail(response.getBody());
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
	 * <产品详情>
	 */
	private ApiResponse parseProductDetail(String responseStr) throws JSONException {
		ApiResponse response = new ApiResponse();
		if (!TextUtils.isEmpty(responseStr)) {
			JSONObject json = new JSONObject(responseStr);

			FlowDetail product = new FlowDetail();
			// id, size and score must be ints; price and present are kept as strings, so any
			// number formatting is left to the reader of FlowDetail.
			product.setId(json.getInt("id"));
			product.setName(json.getString("name"));
			product.setPresent(json.getString("present"));
			product.setPrice(json.getString("price"));
			product.setSize(json.getInt("size"));
			product.setIconPath(json.getString("iconPath"));
            product.setScore(json.getInt("score"));

			// recommendList is required, and unlike the other list fields here it is always set on
			// the product: an empty value or an empty array stores an empty list.
			String flowItems = json.getString("recommendList");
			List<FlowItem> flowItemLists = new ArrayList<FlowItem>();
			if (!TextUtils.isEmpty(flowItems)) {
				JSONArray flows = new JSONArray(flowItems);
				if (flows != null) {
					int flowSize = flows.length();
					if (flowSize > 0) {
						for (int i = 0; i < flowSize; i++) {
							// An element that is not a JSON object fails this cast, and the
							// resulting ClassCastException is caught in onResponse as a parse
							// error.
							JSONObject flow = (JSONObject)flows.opt(i);
							FlowItem flowItemTmp = new FlowItem();
                            flowItemTmp.setId(flow.getInt("id"));
                            flowItemTmp.setIsChange(flow.getInt("isChange"));
                            flowItemTmp.setScore(flow.getInt("score"));
                            flowItemTmp.setFlowName(flow.getString("flowName"));
                            flowItemTmp.setFlowTypeId(flow.getInt("flowTypeId"));
                            flowItemTmp.setIconPath(flow.getString("iconPath"));

							flowItemLists.add(flowItemTmp);
						}
					}
				}
			}
			product.setRecommendList(flowItemLists);

			response.setData(product);
		}
		return response;
	}

	@Override
	public void onFailure(int statusCode) {
		// The message comes from getErrorMessage, not from the server reply.
		listener.onError(requestId, statusCode, getErrorMessage(statusCode));
	}
}
