package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.parser.QuestionListRequest;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.left.adapter.QuestionAdapter;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常见问题：列出常见的问题和解答
 */
public class CommonProblemActivity extends BaseNormalActivity implements View.OnClickListener, RequestCallback {

	private List items = new ArrayList();
	private QuestionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.left_plain_list_layout);
		pageName = "CommonProblemActivity";

		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("常见问题");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		adapter = new QuestionAdapter(context, items);
		((ListView) findViewById(R.id.listView)).setAdapter(adapter);

		Map params = new HashMap();
		params.put("pageNo", 1);
		new QuestionListRequest(context, 0, this).request("CommonProblemList", R.string.load_default, params);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_bar_back_btn_id) {
			finish();
		}
	}

	@Override
	public void onSuccess(int requestCode, ApiResponse response) {
		if (destroyed) return;
		if (response.getData() != null) {
			items.addAll((List) response.getData());
			adapter.notifyDataSetChanged();
		} else {
			ToastUtils.show(context, "暂无常见问题");
		}
	}

	@Override
	public void onError(int requestCode, int code, String message) {
		if (destroyed) return;
		ToastUtils.show(context, message);
		finish();
	}
}
