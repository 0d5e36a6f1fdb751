/*
 * Fetches a page of articles. onResponse checks the server code, parseArticleList turns the result
 * JSON into an ApiResponse with paging counters and a list of Article objects, and the outcome
 * goes to the RequestCallback tagged with requestCode. A non-zero code passes the server's code
 * and message straight to onError, and a JSON error becomes onFailure with STATUS_PARSE_ERROR.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.Article;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章列表请求
 */
public class ArticleListRequest extends BaseRequest {
	
	private int requestCode;
	private RequestCallback callback;

	public ArticleListRequest(Context context, int requestCode,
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
		
		// Only JSONException is caught here, so any other runtime exception, including one thrown
		// by onSuccess, passes out of onResponse uncaught.
		try {
			ApiResponse apiResult = parseArticleList(response.getResult());
			callback.onSuccess(requestCode, apiResult);
		} catch (JSONException e) {
			e.printStackTrace();
			
			onFailure(STATUS_PARSE_ERROR);
		}
		
	}

	/**
	 * A null or empty result gives an ApiResponse with no setter called. Otherwise the four paging
	 * keys and the elements array are all required, and a missing one throws JSONException before
	 * any data is set.
	 */
	private ApiResponse parseArticleList(String response) throws JSONException {
		ApiResponse apiResult = new ApiResponse();
		
		if (!TextUtils.isEmpty(response)) {
			JSONObject json = new JSONObject(response);
			apiResult.setPageNo(json.getInt("pageNo"));
			apiResult.setPageSize(json.getInt("pageSize"));
			apiResult.setTotalCount(json.getInt("totalCount"));
			apiResult.setTotalPages(json.getInt("totalPages"));
			
			JSONArray array = json.getJSONArray("elements");
			if (array != null) {
				int length = array.length();
				// An empty elements array leaves setData uncalled, so the caller sees paging
				// values but no article list.
				if (length > 0) {
					List<Article> articles = new ArrayList<Article>();
					
					for (int i = 0; i < length; i++) {
						Article article = new Article();
						JSONObject jsonObject = array.getJSONObject(i);
						article.setId(jsonObject.getInt("id"));
						article.setTitle(jsonObject.getString("title"));
						article.setContent(jsonObject.getString("content"));
						article.setImgPath(jsonObject.getString("imgPath"));
						article.setShareCount(jsonObject.getInt("shareCount"));
						
						articles.add(article);
					}
					apiResult.setData(articles);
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
