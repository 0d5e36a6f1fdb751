package com.ixdera.parser;

import android.content.Context;

import com.ixdera.parser.api.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one page of score records into PointItem entries together with the paging totals
 * (API PointRecordList, params {pageNo}).
 */
public class PointListRequest extends ListRequest {

	public PointListRequest(Context ctx, int requestId, RequestCallback listener) {
		super(ctx, requestId, listener);
	}

	/** {createTime:str, name:str, score:int} */
	@Override
	protected Object parseItem(JSONObject opt) throws JSONException {
		PointItem item = new PointItem();
		item.setTime(opt.getString("createTime"));
		item.setName(opt.getString("name"));
		item.setScore(opt.getInt("score"));
		return item;
	}
}
