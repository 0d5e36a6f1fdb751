package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.parser.AttentionItem;
import com.ixdera.parser.ProductListRequest;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.preference.Preferences;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.beans.picture.AttentionAdapter;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注有礼：分页列出可关注的微信、易信公众号和绑定状态；点易信的一行去易信绑定
 */
public class AttentionActivity extends BaseNormalActivity implements View.OnClickListener, RequestCallback,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	List attentionList = new ArrayList();
	/** 正在加载的页，从1开始 */
	int pageIndex = 1;
	private AttentionAdapter adapter;
	private PullToRefreshListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_layout);
		pageName = "AttentionActivity";

		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("关注有礼");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		adapter = new AttentionAdapter(context, attentionList);
		listView.setAdapter(adapter);

		loadAttentions(R.string.load_default);
	}

	void loadAttentions(int loadingMsgRes) {
		Map params = new HashMap();
		params.put("pageNo", pageIndex);
		new ProductListRequest(context, 0, this).request("AttentionList", loadingMsgRes, params);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex++;
		loadAttentions(0);
	}

	/**
	 * 位置含下拉刷新的表头，减一取条目。易信（平台不是1）的一行打开易信绑定
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (pos < 1 || pos > attentionList.size()) return;
		AttentionItem item = (AttentionItem) attentionList.get(pos - 1);
		if (item.getPlatform() != 1) {
			Intent intent = new Intent(context, YixinBandActivity.class);
			intent.putExtra(Preferences.PrefKey.ATTENTION_ID.name(), item.getId());
			startActivity(intent);
		}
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
		List list = (List) response.getData();
		if (list != null) {
			attentionList.addAll(list);
			adapter.notifyDataSetChanged();
		} else if (pageIndex == 1) {
			ToastUtils.show(context, "暂无可关注的公众号");
		}
		listView.onRefreshComplete();
		if (response.getTotalPage() <= pageIndex) {
			listView.setMode(Mode.DISABLED);
		}
	}

	@Override
	public void onError(int requestCode, int code, String message) {
		if (destroyed) return;
		ToastUtils.show(context, message);
		listView.onRefreshComplete();
		if (pageIndex > 1) pageIndex--;
	}
}
