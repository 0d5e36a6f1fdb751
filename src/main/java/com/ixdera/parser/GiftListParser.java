/*
 * Parses the gift list into GiftInfo objects stored as the ApiResponse list and passes it to the
 * listener under the request code. Code 0 triggers parsing, and any exception during parsing
 * becomes onFailure with the parse-error status. Other server codes become onError with the server
 * message.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.GiftInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** * 获取礼品列表 * */
public class GiftListParser extends BaseRequest {
	private RequestCallback listener;
	private int requestCode;

	public GiftListParser(Context context, int requestCode,
			RequestCallback listener) {
		super(context);
		this.requestCode = requestCode;
		this.listener = listener;
	}

	@Override
	public void onResponse(Response response) {
		if (response.getCode() == 0) {
			try {
				ApiResponse apiResponse = parseGiftList(response.getData());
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
	 * Each gift needs id, giftName, iconPath and score, and one bad entry fails the whole list. An
	 * empty body, an empty giftList string or a zero-length array leaves the list unset rather
	 * than empty.
	 */
	private ApiResponse parseGiftList(String json) throws JSONException {
		ApiResponse response = new ApiResponse();
		if (!TextUtils.isEmpty(json)) {
			JSONObject object = new JSONObject(json);
			// getString hands back the array's JSON text, which is re-parsed as a JSONArray; the
			// key itself must be present.
			String arr = object.getString("giftList");
			if (!TextUtils.isEmpty(arr)) {
				JSONArray giftlist = new JSONArray(arr);
				if (giftlist != null) {
					int len = giftlist.length();
					if (len > 0) {
						List<GiftInfo> myGiftList = new ArrayList<GiftInfo>();
						for (int i = 0; i < len; i++) {
							GiftInfo giftInfo = new GiftInfo();
							// The cast requires each element to be an object; otherwise the
							// ClassCastException is caught in onResponse and reported as a parse
							// error.
							JSONObject giftlistitem = (JSONObject) giftlist
									.opt(i);
							giftInfo.setId(giftlistitem.getInt("id"));
							giftInfo.setGiftName(giftlistitem.getString("giftName"));
							giftInfo.setIconPath(giftlistitem.getString("iconPath"));
							giftInfo.setScore(giftlistitem.getInt("score"));
							myGiftList.add(giftInfo);
						}
						response.setList(myGiftList);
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
