package com.ixdera.parser;

import android.content.Context;

import com.ixdera.parser.api.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one page of prize records into GiftItem entries together with the paging totals
 * (API PrizeRecordList, params {pageNo}).
 */
public class PrizeListRequest extends ListRequest {

	public PrizeListRequest(Context ctx, int requestId, RequestCallback listener) {
		super(ctx, requestId, listener);
	}

	/** {iconPath:str, createTime:str, name:str, cardNo:str} */
	@Override
	protected Object parseItem(JSONObject opt) throws JSONException {
		GiftItem item = new GiftItem();
		item.setImageUrl(opt.getString("iconPath"));
		item.setTime(opt.getString("createTime"));
		item.setName(opt.getString("name"));
		item.setCardNo(opt.getString("cardNo"));
		return item;
	}
}
