package com.ixdera.share.activity.left;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 侧边菜单里的列表界面：标题栏、返回键和一个按页加载的列表。有刷新监听的列表分页，上拉时监听把
 * pageIndex加一再loadData；没有的只列第一页，加载失败就关闭。
 */
abstract class ListHostActivity extends BaseNormalActivity implements View.OnClickListener, RequestCallback {

	/** 正在加载的页，从1开始；刷新监听（ScoreRefreshListener等）先加一再加载 */
	int pageIndex = 1;
	/** 列表的条目 */
	List items = new ArrayList();
	/** 分页的列表，只列一页时为null */
	PullToRefreshListView listView;
	private BaseAdapter adapter;
	private String api;
	private String emptyText;

	/** 这个列表的请求，回调给本界面 */
	abstract BaseRequest newRequest();

	/**
	 * 设置界面：标题，加载的接口名，第一页为空时的提示，上拉加载下一页的监听（null则不分页）
	 */
	void setUp(String title, String api, String emptyText, PullToRefreshBase.OnRefreshListener refreshListener) {
		setContentView(refreshListener == null ? R.layout.left_plain_list_layout : R.layout.left_refresh_list_layout);
		pageName = getClass().getSimpleName();
		this.api = api;
		this.emptyText = emptyText;
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText(title);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		if (refreshListener != null) {
			listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
			listView.setMode(Mode.PULL_FROM_END);
			listView.setOnRefreshListener(refreshListener);
		}
	}

	/**
	 * 列表用adapter显示，加载第一页
	 */
	void show(BaseAdapter adapter) {
		this.adapter = adapter;
		if (listView != null) {
			listView.setAdapter(adapter);
		} else {
			((ListView) findViewById(R.id.listView)).setAdapter(adapter);
		}
		loadData(R.string.load_default);
	}

	/**
	 * 加载第pageIndex页
	 */
	void loadData(int loadingMsgRes) {
		Map params = new HashMap();
		params.put("pageNo", pageIndex);
		newRequest().request(api, loadingMsgRes, params);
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
			items.addAll(list);
			adapter.notifyDataSetChanged();
		} else if (pageIndex == 1) {
			ToastUtils.show(context, emptyText);
		}
		if (listView == null) return;
		listView.onRefreshComplete();
		if (response.getTotalPage() <= pageIndex) {
			listView.setMode(Mode.DISABLED);
		}
	}

	@Override
	public void onError(int requestCode, int code, String message) {
		if (destroyed) return;
		ToastUtils.show(context, message);
		if (listView == null) {
			finish();
			return;
		}
		listView.onRefreshComplete();
		// 失败的页下次上拉时重新加载
		if (pageIndex > 1) pageIndex--;
	}
}
