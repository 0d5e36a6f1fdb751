package com.ixdera.parser;

import android.content.Context;

import com.ixdera.parser.api.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one page of common problems into QuestionItem entries together with the paging totals
 * (API CommonProblemList, params {pageNo}).
 */
public class QuestionListRequest extends ListRequest {

	public QuestionListRequest(Context ctx, int requestId, RequestCallback listener) {
		super(ctx, requestId, listener);
	}

	/** {question:str, answer:str} */
	@Override
	protected Object parseItem(JSONObject opt) throws JSONException {
		QuestionItem item = new QuestionItem();
		item.setQuestion(opt.getString("question"));
		item.setAnswer(opt.getString("answer"));
		return item;
	}
}
