/*
 * Shows common questions and answers. setUp gets the plain list layout and texts with no listener,
 * a QuestionAdapter shows the inherited items, and newRequest supplies the QuestionListRequest.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;

import com.ixdera.parser.QuestionListRequest;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.share.activity.base.PagedListActivity;
import com.ixdera.share.activity.left.adapter.QuestionAdapter;
import com.tele.nj.llyun.R;

/**
 * 常见问题：列出常见的问题和解答
 */
public class CommonProblemActivity extends PagedListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The last argument is null here, where the record screens pass their own listener.
		setUp(R.layout.left_plain_list_layout, "常见问题", "CommonProblemList", "暂无常见问题", null);
		show(new QuestionAdapter(context, items));
	}

	@Override
	protected BaseRequest newRequest() {
		return new QuestionListRequest(context, 0, this);
	}
}
