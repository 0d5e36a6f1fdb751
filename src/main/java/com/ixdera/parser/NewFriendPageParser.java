/*
 * Parses one page of newly joined friends into InviteItem objects plus the page counters and hands
 * the ApiResponse to the listener under the request code. Code 0 leads to parsing. Any exception
 * is turned into onFailure with the parse-error status, and other codes into onError with the
 * server message.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.InviteItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewFriendPageParser extends BaseRequest {
	private RequestCallback listener;
	private int requestCode;

	public NewFriendPageParser(Context context, int requestCode,
			RequestCallback listener) {
		super(context);
		this.requestCode = requestCode;
		this.listener = listener;
	}

	@Override
	public void onResponse(Response response) {
		if (response.getCode() == 0) {
			try {
				ApiResponse apiResponse = parseNewFriendPage(response.getData());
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
	 * The paging fields sit at the top level of the body, not under a friendList key as in
	 * FriendPageParser. All four counters and the elements key are required. An empty elements
	 * text or a zero-length array leaves the list unset while the counters stay filled.
	 */
	private ApiResponse parseNewFriendPage(String json) throws JSONException {
		ApiResponse response = new ApiResponse();
		if (!TextUtils.isEmpty(json)) {
			JSONObject newFriendPage = new JSONObject(json);

			response.setPageNo(newFriendPage.getInt("pageNo"));
			response.setPageSize(newFriendPage.getInt("pageSize"));
			response.setTotalCount(newFriendPage.getInt("totalCount"));
			response.setTotalPages(newFriendPage.getInt("totalPages"));

			String arr = newFriendPage.getString("elements");
			if (!TextUtils.isEmpty(arr)) {
				JSONArray newFriendlist = new JSONArray(arr);
				if (newFriendlist != null) {
					int len = newFriendlist.length();
					if (len > 0) {
						List<InviteItem> newFriendItems = new ArrayList<InviteItem>();
						for (int i = 0; i < len; i++) {
							InviteItem invite = new InviteItem();
							JSONObject newFrienditem = (JSONObject) newFriendlist
									.opt(i);
							// The server keys newMobile, newUserIcon and newNick differ from the
							// InviteItem setter names; createTime is kept as the raw string.
							invite.setMobile(newFrienditem.getString("newMobile"));
							invite.setCreateTime(newFrienditem.getString("createTime"));
							invite.setUserIcon(newFrienditem.getString("newUserIcon"));
							invite.setNickName(newFrienditem.getString("newNick"));
							newFriendItems.add(invite);
						}
						response.setList(newFriendItems);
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
