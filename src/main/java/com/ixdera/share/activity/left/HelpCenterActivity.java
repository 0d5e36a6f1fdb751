package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.parser.NewsPageParser;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.left.adapter.HelpCenterAdapter;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帮助中心：列出帮助条目，条目的图片在图片浏览页打开
 */
public class HelpCenterActivity extends BaseNormalActivity implements View.OnClickListener, RequestCallback {

	private List items = new ArrayList();
	private HelpCenterAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.left_plain_list_layout);
		pageName = "HelpCenterActivity";

		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("帮助中心");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		adapter = new HelpCenterAdapter(context, items);
		((ListView) findViewById(R.id.listView)).setAdapter(adapter);

		Map params = new HashMap();
		params.put("pageNo", 1);
		new NewsPageParser(context, 0, this).request("HelpCenterList", R.string.load_default, params);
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
			ToastUtils.show(context, "暂无帮助信息");
		}
	}

	@Override
	public void onError(int requestCode, int code, String message) {
		if (destroyed) return;
		ToastUtils.show(context, message);
		finish();
	}
}
