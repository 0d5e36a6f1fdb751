/*
 * Parses a single gift's details, including its list of conditions, into a GiftDetail stored as
 * the ApiResponse data and delivers it to the listener under the request code. onResponse catches
 * any Exception during parsing and reports it through onFailure with the parse-error status. That
 * includes a ClassCastException from a condition entry that is not an object. Non-zero server
 * codes go straight to onError with the server message.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.GiftCondition;
import com.ixdera.parser.GiftDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** * 获取礼品详情 * */
public class GiftDetailParser extends BaseRequest {
	private RequestCallback listener;
	private int requestCode;

	public GiftDetailParser(Context context, int requestCode,
			RequestCallback listener) {
		super(context);
		this.requestCode = requestCode;
		this.listener = listener;
	}

	@Override
	public void onResponse(Response response) {
		if (response.getCode() == 0) {
			try {
				ApiResponse apiResponse = parseGiftDetail(response.getData());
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
	 * Every scalar field is required, so a missing id, giftCount, giftName, giftPresent, iconPath,
	 * imgPath or score throws before any condition is read. An empty body returns an ApiResponse
	 * with no data set.
	 */
	private ApiResponse parseGiftDetail(String json) throws JSONException {
		ApiResponse response = new ApiResponse();
		if (!TextUtils.isEmpty(json)) {
			JSONObject giftpageObject = new JSONObject(json);
			GiftDetail giftDetail = new GiftDetail();

			giftDetail.setId(giftpageObject.getInt("id"));
			giftDetail.setGiftCount(giftpageObject.getInt("giftCount"));
			giftDetail.setGiftName(giftpageObject.getString("giftName"));
			giftDetail.setGiftPresent(giftpageObject.getString("giftPresent"));
			giftDetail.setIconPath(giftpageObject.getString("iconPath"));
			giftDetail.setImgPath(giftpageObject.getString("imgPath"));
			giftDetail.setScore(giftpageObject.getInt("score"));

			// The key must be present. getString returns the array's JSON text, which is parsed
			// again below.
			String arr = giftpageObject.getString("conditionList");
			List<GiftCondition> conditionList = new ArrayList<GiftCondition>();
			if (!TextUtils.isEmpty(arr)) {
				JSONArray conditionlist = new JSONArray(arr);
				if (conditionlist != null && conditionlist.length() > 0) {
					for (int i = 0; i < conditionlist.length(); i++) {
						GiftCondition condition = new GiftCondition();
						// opt returns null only past the end, which the loop bound prevents; each
						// entry must be a JSON object with objId and objName.
						JSONObject cnditionlistitem = (JSONObject) conditionlist
								.opt(i);
						condition.setObjId(cnditionlistitem.getInt("objId"));
						condition.setObjName(cnditionlistitem.getString("objName"));
						conditionList.add(condition);
					}
				}
			}
			// Set even when empty, so a parsed GiftDetail always carries a non-null condition
			// list.
			giftDetail.setConditionList(conditionList);

			response.setData(giftDetail);

		}
		return response;
	}

	@Override
	public void onFailure(int statusCode) {
		listener.onError(requestCode, statusCode, getErrorMessage(statusCode));
	}
}
