package com.ixdera.parser;

import android.content.Context;

import com.ixdera.parser.api.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one page of favourites into FavoriteItem entries together with the paging totals
 * (API FavoriteList, params {pageNo}).
 */
public class FavoriteListRequest extends ListRequest {

	public FavoriteListRequest(Context ctx, int requestId, RequestCallback listener) {
		super(ctx, requestId, listener);
	}

	/** {id:int, clientType:int, itemType:int, itemId:int, iconPath:str, title:str} */
	@Override
	protected Object parseItem(JSONObject opt) throws JSONException {
		FavoriteItem item = new FavoriteItem();
		item.setId(opt.getInt("id"));
		item.setClientType(opt.getInt("clientType"));
		item.setItemType(opt.getInt("itemType"));
		item.setItemId(opt.getInt("itemId"));
		item.setImageUrl(opt.getString("iconPath"));
		item.setTitle(opt.getString("title"));
		return item;
	}
}
