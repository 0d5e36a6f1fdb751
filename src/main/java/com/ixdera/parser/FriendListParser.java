/*
 * Parses a successful friend-list response into an ApiResponse holding FriendInfo objects and
 * hands it to the listener under the stored request code. onResponse parses only when the server
 * code is 0. JSON errors and non-zero server codes both end in listener.onError, so the listener
 * sees either onSuccess or onError for a response.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.FriendInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** * 获取好友列表 * */
public class FriendListParser extends BaseRequest {
	private RequestCallback listener;
	private int requestCode;

	public FriendListParser(Context context, int requestCode,
			RequestCallback listener) {
		super(context);
		this.requestCode = requestCode;
		this.listener = listener;
	}

	@Override
	public void onResponse(Response response) {
		if (response.getCode() == 0) {
			try {
				ApiResponse apiResponse = parseFriendList(response.getData());
				listener.onSuccess(requestCode, apiResponse);
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed body is reported through the same onFailure path as a transport
				// error, using the parse-error status inherited from BaseRequest.
				onFailure(STATUS_PARSE_ERROR);
			}
		} else {
			listener.onError(requestCode, response.getCode(), response.getMessage());
		}
	}

	/**
	 * A missing key or wrong type throws JSONException back to onResponse. An empty body, an empty
	 * friendList string or an array of length zero means setList is never called on the returned
	 * ApiResponse.
	 */
	private ApiResponse parseFriendList(String json) throws JSONException {
		ApiResponse response = new ApiResponse();
		if (!TextUtils.isEmpty(json)) {
			JSONObject object = new JSONObject(json);
			// getString returns the nested array's JSON text, which is parsed again as a JSONArray
			// below.
			String arr = object.getString("friendList");
			if (!TextUtils.isEmpty(arr)) {
				JSONArray friendlist = new JSONArray(arr);
				if (friendlist != null) {
					int len = friendlist.length();
					if (len > 0) {
						List<FriendInfo> myFriendList = new ArrayList<FriendInfo>();
						for (int i = 0; i < len; i++) {
							JSONObject friendlist_item = friendlist
									.getJSONObject(i);
							FriendInfo friend = new FriendInfo();
							friend.setIconPath(friendlist_item.getString("iconPath"));
							friend.setMobile(friendlist_item.getString("mobile"));
							friend.setNickName(friendlist_item.getString("nickName"));
							// userId must be an integer or a numeric string; anything else throws
							// and aborts the whole list.
							friend.setUserId(friendlist_item.getInt("userId"));
							myFriendList.add(friend);
						}
						response.setList(myFriendList);
					}
				}
			}
		}
		return response;
	}

	@Override
	public void onFailure(int statusCode) {
		listener.onError(requestCode, statusCode, getErrorMessage(statusCode));
	}
}
