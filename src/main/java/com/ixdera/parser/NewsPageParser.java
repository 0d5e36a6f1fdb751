/*
 * Parses one page of articles into HelpItem objects with the paging counters and delivers the
 * ApiResponse to the listener under the request code. Only code 0 is parsed. Exceptions while
 * parsing go to onFailure with the parse-error status, and other codes go to onError.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.HelpItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsPageParser extends BaseRequest {
	private RequestCallback listener;
	private int requestCode;

	public NewsPageParser(Context context, int requestCode,
			RequestCallback listener) {
		super(context);
		this.requestCode = requestCode;
		this.listener = listener;
	}

	@Override
	public void onResponse(Response response) {
		if (response.getCode() == 0) {
			try {
				ApiResponse apiResponse = parseNewsPage(response.getData());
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
	 * pageNo, pageSize, totalCount, totalPages and elements are required at the top level. The
	 * counters are set first, but any later failure discards the whole ApiResponse because the
	 * exception reaches onResponse. An empty elements text or array leaves the list unset.
	 */
	private ApiResponse parseNewsPage(String json) throws JSONException {
		ApiResponse response = new ApiResponse();
		if (!TextUtils.isEmpty(json)) {

			JSONObject newspageObject = new JSONObject(json);

			response.setPageNo(newspageObject.getInt("pageNo"));
			response.setPageSize(newspageObject.getInt("pageSize"));
			response.setTotalCount(newspageObject.getInt("totalCount"));
			response.setTotalPages(newspageObject.getInt("totalPages"));

			String arr = newspageObject.getString("elements");
			if (!TextUtils.isEmpty(arr)) {
				JSONArray helplist = new JSONArray(arr);
				if (helplist != null) {
					int len = helplist.length();
					if (len > 0) {
						List<HelpItem> help = new ArrayList<HelpItem>();
						for (int i = 0; i < len; i++) {
							HelpItem newsitem = new HelpItem();
							// Each element must be an object with imgPath, title and content, all
							// kept as strings.
							JSONObject helpitem = (JSONObject) helplist.opt(i);
							newsitem.setImgPath(helpitem.getString("imgPath"));
							newsitem.setTitle(helpitem.getString("title"));
							newsitem.setContent(helpitem.getString("content"));
							help.add(newsitem);
						}
						response.setList(help);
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
