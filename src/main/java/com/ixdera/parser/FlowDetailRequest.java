/*
 * Turns the server's answer for one package into a FlowDetail inside an ApiResponse. The inherited
 * ListRequest.onResponse calls parse on success and hands the result to the callback. Because the
 * paging parse of ListRequest is overridden, no page numbers are set. A missing key or wrong type
 * throws JSONException, which onResponse turns into a parse-error failure rather than a partial
 * object.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.api.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one flow package to exchange for coins (FlowExchangeDetail, params {id, msgId}) into a
 * FlowDetail. An empty result leaves the data null: the package is out of stock.
 */
public class FlowDetailRequest extends ListRequest {
	public FlowDetailRequest(Context context, int requestCode, RequestCallback callback) {
		super(context, requestCode, callback);
	}

	/**
	 * {id:int, name:str, iconPath:str, score:int (cost), remaining:int, present:str ("##"-separated
	 * rows), exchangeState:int (1 = exchanged), conditionList: [{objId:int, objName:str}] | "",
	 * recommendList: [{id, isChange, score, flowName, flowTypeId, iconPath}] | ""}
	 */
	@Override
	protected ApiResponse parse(String result) throws JSONException {
		ApiResponse apiResponse = new ApiResponse();
		if (!TextUtils.isEmpty(result)) {
			JSONObject json = new JSONObject(result);
			FlowDetail detail = new FlowDetail();
			detail.setId(json.getInt("id"));
			detail.setName(json.getString("name"));
			detail.setIconPath(json.getString("iconPath"));
			detail.setScore(json.getInt("score"));
			detail.setRemaining(json.getInt("remaining"));
			detail.setPresent(json.getString("present"));
			detail.setExchangeState(json.getInt("exchangeState"));

			List<GiftCondition> conditions = new ArrayList<GiftCondition>();
			// The value arrives either as an array or as "", so it is first read with getString,
			// which gives an array value as its JSON text, and that text is then parsed again.
			String conditionList = json.getString("conditionList");
			// For "" the loop is skipped and the list stays empty rather than null, so callers can
			// iterate it without a check.
			if (!TextUtils.isEmpty(conditionList)) {
				JSONArray array = new JSONArray(conditionList);
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					GiftCondition condition = new GiftCondition();
					condition.setObjId(item.getInt("objId"));
					condition.setObjName(item.getString("objName"));
					conditions.add(condition);
				}
			}
			detail.setConditionList(conditions);

			List<FlowItem> recommends = new ArrayList<FlowItem>();
			// Read the same way as the conditions; each entry becomes a FlowItem, with isChange,
			// score and flowTypeId copied as ints.
			String recommendList = json.getString("recommendList");
			if (!TextUtils.isEmpty(recommendList)) {
				JSONArray array = new JSONArray(recommendList);
				for (int i = 0; i < array.length(); i++) {
					JSONObject flow = array.getJSONObject(i);
					FlowItem item = new FlowItem();
					item.setId(flow.getInt("id"));
					item.setIsChange(flow.getInt("isChange"));
					item.setScore(flow.getInt("score"));
					item.setFlowName(flow.getString("flowName"));
					item.setFlowTypeId(flow.getInt("flowTypeId"));
					item.setIconPath(flow.getString("iconPath"));
					recommends.add(item);
				}
			}
			detail.setRecommendList(recommends);

			// The data is set only after both lists are built, so a failure in either throws out
			// of parse before any detail is attached.
			apiResponse.setData(detail);
		}
		return apiResponse;
	}
}
