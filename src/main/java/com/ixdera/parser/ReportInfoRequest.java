/*
 * Turns the sign-in report JSON into one ReportInfo, with every ReportItem of its items array in
 * array order, and hands it back as the data of an ApiResponse.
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
 * 签到日报：今日签到状态、规则和推荐条目
 */
public class ReportInfoRequest extends ListRequest {

	public ReportInfoRequest(Context context, int requestCode, RequestCallback callback) {
		super(context, requestCode, callback);
	}

	@Override
	protected ApiResponse parse(String response) throws JSONException {
		ApiResponse apiResult = new ApiResponse();
		// An empty or null body yields an ApiResponse whose data stays unset rather than an
		// exception.
		if (!TextUtils.isEmpty(response)) {
			JSONObject json = new JSONObject(response);
			ReportInfo info = new ReportInfo();
			// Each getInt, getString and getJSONArray throws JSONException when its key is missing
			// or cannot be converted, so one absent field aborts the whole parse and no partly
			// filled ReportInfo is returned.
			info.setSignStatus(json.getInt("signStatus"));
			info.setSignDays(json.getInt("signDays"));
			info.setSignScore(json.getInt("signScore"));
			info.setScore(json.getInt("score"));
			info.setRule(json.getString("rule"));
			info.setJumpType(json.getInt("jumpType"));
			List<ReportItem> items = new ArrayList<ReportItem>();
			JSONArray array = json.getJSONArray("items");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				ReportItem item = new ReportItem();
				item.setId(jsonObject.getInt("id"));
				item.setType(jsonObject.getInt("type"));
				item.setName(jsonObject.getString("name"));
				items.add(item);
			}
			info.setItems(items);
			apiResult.setData(info);
		}
		return apiResult;
	}
}
