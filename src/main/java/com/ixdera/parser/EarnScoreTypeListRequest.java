/*
 * Loads the list of ways to earn score. onResponse checks for code 0, parseEarnScoreTypes reads
 * earnScoreTypeList into BeanTask objects, and the resulting ApiResponse goes to the callback
 * under requestCode. A non-zero code goes to onError unchanged, and any exception in parsing or in
 * onSuccess becomes onFailure with STATUS_PARSE_ERROR.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.BeanTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EarnScoreTypeListRequest extends BaseRequest {

	private int requestCode;
	private RequestCallback callback;

	public EarnScoreTypeListRequest(Context context, int requestCode,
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
			ApiResponse apiResponse = parseEarnScoreTypes(response.getResult());
			callback.onSuccess(requestCode, apiResponse);
		} catch (Exception e) {
			e.printStackTrace();

			onFailure(STATUS_PARSE_ERROR);
		}
	}

	private ApiResponse parseEarnScoreTypes(String response)
			throws JSONException {
		ApiResponse apiResponse = new ApiResponse();
		if (!TextUtils.isEmpty(response)) {
			JSONObject json = new JSONObject(response);
			// The list is read as text and then parsed again as a JSONArray; an empty string skips
			// the list and leaves data unset.
			String typeList = json.getString("earnScoreTypeList");
			if (!TextUtils.isEmpty(typeList)) {
				JSONArray jsonArray = new JSONArray(typeList);

				if (jsonArray != null && jsonArray.length() > 0) {
					List<BeanTask> tasks = new ArrayList<BeanTask>();

					for (int i = 0; i < jsonArray.length(); i++) {
						BeanTask task = new BeanTask();
						// opt returns the raw element, so a non-object element fails the cast; the
						// ClassCastException is caught as Exception in onResponse and reported as
						// a parse error.
						JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
						// Every key read here is required for every element, and one missing key
						// aborts the whole list, not just that task.
						task.setId(jsonObj.getInt("id"));
						task.setIconPath(jsonObj.getString("iconPath"));
						task.setIsInit(jsonObj.getInt("isInit"));
						task.setIsNew(jsonObj.getInt("isNew"));
						task.setLinkUrl(jsonObj.getString("linkUrl"));
						task.setName(jsonObj.getString("name"));
						task.setPresent(jsonObj.getString("present"));
						task.setOtherValue(jsonObj.getInt("otherValue"));
						tasks.add(task);
					}
					apiResponse.setData(tasks);
				}
			}
		}
		return apiResponse;
	}

	@Override
	public void onFailure(int status) {
		callback.onError(requestCode, status, getErrorMessage(status));
	}
}
