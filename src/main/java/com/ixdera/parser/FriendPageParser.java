/*
 * Parses one page of friends with scores into an ApiResponse carrying the paging counters and
 * FriendInfo items, then reports it to the listener under the request code. The page number given
 * to the constructor decides the extra work. On page 1 the first friend is flagged as the first
 * item and as showing the app list, and it receives the AppInfo list read from the top-level
 * appList array. Later pages skip appList entirely. Parse failures go to onFailure with the
 * parse-error status, and non-zero server codes go to onError.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.AppInfo;
import com.ixdera.parser.FriendInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendPageParser extends BaseRequest {
	private RequestCallback listener;
	private int requestCode;
	/**
	 * Only ever compared with 1, and the constructor always overwrites this default.
	 */
	private int pageNo = 1;

	public FriendPageParser(Context context, int requestCode,
			RequestCallback listener, int pageNo) {
		super(context);
		this.requestCode = requestCode;
		this.listener = listener;
		this.pageNo = pageNo;
	}

	@Override
	public void onResponse(Response response) {
		if (response.getCode() == 0) {
			try {
				ApiResponse apiResponse = parseFriendPage(response.getData());
				listener.onSuccess(requestCode, apiResponse);
			} catch (JSONException e) {
				e.printStackTrace();
				onFailure(STATUS_PARSE_ERROR);
			}
		} else {
			listener.onError(requestCode, response.getCode(), response.getMessage());
		}
	}

	/**
	 * Here the friendList value is a paging object with pageNo, pageSize, totalCount, totalPages
	 * and an elements array, and any missing one throws JSONException. An empty body returns an
	 * ApiResponse with nothing set. A parsed body always gets a list, possibly empty.
	 */
	private ApiResponse parseFriendPage(String json) throws JSONException {
		ApiResponse response = new ApiResponse();
		List<FriendInfo> myFriendList = new ArrayList<FriendInfo>();
		if (!TextUtils.isEmpty(json)) {
			JSONObject object = new JSONObject(json);
			String arr = object.getString("friendList");
			// getString yields the nested object's JSON text, which is parsed again here.
			JSONObject entry = new JSONObject(arr);
			response.setPageNo(entry.getInt("pageNo"));
			response.setPageSize(entry.getInt("pageSize"));
			response.setTotalCount(entry.getInt("totalCount"));
			response.setTotalPages(entry.getInt("totalPages"));
			JSONArray data = entry.getJSONArray("elements");
			if (data != null) {
				int len = data.length();
				if (len > 0) {
					for (int i = 0; i < len; i++) {
						FriendInfo myFriend = new FriendInfo();
						// Example: with pageNo 1 and three elements, only index 0 gets the
						// first-item and show-app-list flags; with pageNo 2 none do.
						if (pageNo == 1) {
							if (i == 0) {
								myFriend.setFirstItem(true);
								myFriend.setShowAppList(true);
							}
						}
						JSONObject item = data.getJSONObject(i);
						myFriend.setIconPath(item.getString("iconPath"));
						myFriend.setMobile(item.getString("mobile"));
						myFriend.setNickName(item.getString("nickName"));
						myFriend.setScore(item.getInt("score"));
						myFriend.setUserId(item.getInt("userId"));
						myFriendList.add(myFriend);
					}
				}
			}
			// on the first page the first friend also carries the app list
			if (myFriendList.size() > 0) {
				// appList is required only on page 1 with at least one friend. If it is missing
				// then, getJSONArray throws and the whole page fails.
				if (pageNo == 1) {
					JSONArray appList = object.getJSONArray("appList");
					List<AppInfo> appInfoList = new ArrayList<AppInfo>();
					if (appList.length() >= 1) {
						for (int i = 0; i < appList.length(); i++) {
							JSONObject item = (JSONObject) appList.get(i);
							AppInfo appInfo = new AppInfo();
							appInfo.setId(item.getInt("id"));
							appInfo.setAppName(item.getString("appName"));
							appInfo.setIconPath(item.getString("iconPath"));
							appInfoList.add(appInfo);
						}
					}
					// The list is attached even when appList is empty, so the first friend on page
					// 1 always has a non-null app list.
					myFriendList.get(0).setAppList(appInfoList);
				}
			}
			response.setList(myFriendList);
		}
		return response;
	}

	@Override
	public void onFailure(int statusCode) {
		listener.onError(requestCode, statusCode, getErrorMessage(statusCode));
	}

}
