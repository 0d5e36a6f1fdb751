package com.ixdera.share.activity.beans;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赚云币里分页的列表（分享、激活应用、关注有礼）：上拉加载下一页，没有下一页时不能再上拉
 */
abstract class BeansPagesActivity extends BeansBaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

	/** 正在加载的页，从1开始 */
	int pageIndex = 1;
	PullToRefreshListView listView;
	private List items;
	private BaseAdapter adapter;
	private String api;
	private String emptyText;

	/** 这个列表的请求，回调给本界面 */
	abstract BaseRequest newRequest();

	/**
	 * 设置界面并加载第一页：布局，标题，接口名，第一页为空时的提示，列表的条目和列出它们的adapter
	 */
	void setUp(int layoutId, String title, String api, String emptyText, List items, BaseAdapter adapter) {
		setUp(layoutId, title);
		this.api = api;
		this.emptyText = emptyText;
		this.items = items;
		this.adapter = adapter;
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
		listView.setAdapter(adapter);
		loadPage(R.string.load_default);
	}

	void loadPage(int loadingMsgRes) {
		Map params = new HashMap();
		params.put("pageNo", pageIndex);
		newRequest().request(api, loadingMsgRes, params);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex++;
		loadPage(0);
	}

	@Override
	public void onSuccess(int requestCode, ApiResponse response) {
		if (destroyed) return;
		List list = (List) response.getData();
		if (list != null) {
			items.addAll(list);
			adapter.notifyDataSetChanged();
		} else if (pageIndex == 1) {
			ToastUtils.show(context, emptyText);
		}
		listView.onRefreshComplete();
		if (response.getTotalPage() <= pageIndex) {
			listView.setMode(Mode.DISABLED);
		}
	}

	@Override
	public void onError(int requestCode, int code, String message) {
		super.onError(requestCode, code, message);
		if (destroyed) return;
		listView.onRefreshComplete();
		// 失败的页下次上拉时重新加载
		if (pageIndex > 1) pageIndex--;
	}
}
