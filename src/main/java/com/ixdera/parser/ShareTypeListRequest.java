/*
 * Loads the ways an article can be shared. parseShareTypes turns shareTypeList into ShareType
 * objects, and onResponse passes them to onSuccess under requestCode. A non-zero server code goes
 * to onError unchanged, and only JSONException is converted into a STATUS_PARSE_ERROR failure.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.ShareType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取文章分享列表
 */
public class ShareTypeListRequest extends BaseRequest {
	
	private int requestCode;
	private RequestCallback callback;
	
	public ShareTypeListRequest(Context context, int requestCode,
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
		
		// Runtime exceptions, including any thrown by onSuccess, pass through this JSONException
		// handler uncaught.
		try {
			ApiResponse apiResult = parseShareTypes(response.getResult());
			callback.onSuccess(requestCode, apiResult);
		} catch (JSONException e) {
			e.printStackTrace();
			
			onFailure(STATUS_PARSE_ERROR);
		}
	}

	private ApiResponse parseShareTypes(String response) throws JSONException {
		ApiResponse apiResult = new ApiResponse();
		
		if (!TextUtils.isEmpty(response)) {
			JSONObject json = new JSONObject(response);
			JSONArray jsonArray = json.getJSONArray("shareTypeList");
			// score is a single top-level value copied into every ShareType below, and it is
			// required even when the list is empty.
			int score = json.getInt("score");
			
			if (jsonArray != null) {
				int length = jsonArray.length();
				// An empty list leaves data unset rather than setting an empty list.
				if (length > 0) {
					List<ShareType> shareTypes = new ArrayList<ShareType>();
					
					for (int i = 0; i < length; i++) {
						ShareType shareType = new ShareType();
						// All eight per-item keys are required, and one missing key throws, so no
						// partial list is returned.
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						shareType.setId(jsonObject.getInt("id"));
						shareType.setContent(jsonObject.getString("content"));
						shareType.setScore(score);
						shareType.setShareTypeIcon(jsonObject.getString("shareTypeIcon"));
						shareType.setShareTypeName(jsonObject.getString("shareTypeName"));
						shareType.setShareTypeId(jsonObject.getInt("shareTypeId"));
						shareType.setUrl(jsonObject.getString("url"));
						shareType.setTitle(jsonObject.getString("title"));
						shareType.setIconPath(jsonObject.getString("iconPath"));
						
						shareTypes.add(shareType);
					}
					apiResult.setData(shareTypes);
				}
			}
		}
		return apiResult;
	}

	@Override
	public void onFailure(int status) {
		callback.onError(requestCode, status, getErrorMessage(status));
	}

}
