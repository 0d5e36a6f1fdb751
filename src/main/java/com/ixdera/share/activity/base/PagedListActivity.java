/*
 * Drives a list screen that loads pages through a request the subclass makes and shows them with
 * the given adapter. setUp must run before show, since show and loadData use the views and API
 * name it stores. show loads page 1; onSuccess appends each page and stops pulling after the last;
 * onError steps pageIndex back so the failed page is tried again.
 */
package com.ixdera.share.activity.base;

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
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按页加载的列表界面（侧边菜单的记录和收藏、赚云币的分页列表、好友圈和邀请记录）：标题栏、返回键和
 * 一个列表。有刷新监听的列表分页，上拉时监听把pageIndex加一再loadData（本界面自己就是这样的监听），
 * 没有下一页时不能再上拉；没有的只列第一页（R.id.listView），加载失败就关闭。
 */
public abstract class PagedListActivity extends BaseNormalActivity implements View.OnClickListener, RequestCallback,
		PullToRefreshBase.OnRefreshListener<ListView> {

	/** 正在加载的页，从1开始；刷新监听（ScoreRefreshListener等）先加一再加载 */
	public int pageIndex = 1;
	/** 列表的条目 */
	protected List items = new ArrayList();
	/** 分页的列表，只列一页时为null */
	protected PullToRefreshListView listView;
	private BaseAdapter adapter;
	/**
	 * Set by setUp; loadData sends every page request to this API name.
	 */
	private String api;
	private String emptyText;

	/** 这个列表第pageIndex页的请求，回调给本界面 */
	protected abstract BaseRequest newRequest();

	/**
	 * 设置界面：布局，标题，加载的接口名，列表为空时的提示，上拉加载下一页的监听（null则不分页）
	 */
	protected void setUp(int layoutId, String title, String api, String emptyText,
			PullToRefreshBase.OnRefreshListener refreshListener) {
		setContentView(layoutId);
		pageName = getClass().getSimpleName();
		this.api = api;
		this.emptyText = emptyText;
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText(title);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		if (refreshListener != null) {
			listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
			// Only pulling from the end is allowed, and that pull triggers the refresh listener.
			listView.setMode(Mode.PULL_FROM_END);
			listView.setOnRefreshListener(refreshListener);
		}
	}

	/**
	 * 列表用adapter显示，加载第一页
	 */
	protected void show(BaseAdapter adapter) {
		this.adapter = adapter;
		if (listView != null) {
			listView.setAdapter(adapter);
		} else {
			((ListView) findViewById(R.id.listView)).setAdapter(adapter);
		}
		// Only this first load passes a message id, so only it can show a progress dialog.
		loadData(R.string.load_default);
	}

	/**
	 * 加载第pageIndex页
	 */
	public void loadData(int loadingMsgRes) {
		Map params = new HashMap();
		params.put("pageNo", pageIndex);
		newRequest().request(api, loadingMsgRes, params);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number is raised before loading, so a pull from page 1 asks for page 2, with no
		// progress dialog.
		pageIndex++;
		loadData(0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_bar_back_btn_id) {
			finish();
		}
	}

	@Override
	public void onSuccess(int requestCode, ApiResponse response) {
		// Answers that arrive after onDestroy are dropped, so the views of a dead screen are never
		// touched.
		if (destroyed) return;
		// The request's data must be a List or null; any other type throws ClassCastException
		// here.
		List list = (List) response.getData();
		if (list != null) {
			items.addAll(list);
			adapter.notifyDataSetChanged();
		}
		// 好友圈的解析总给出列表（可能是空的），其余的空页不给
		if (items.isEmpty()) {
			ToastUtils.show(context, emptyText);
		}
		if (listView == null) return;
		listView.onRefreshComplete();
		// If the parser sets no page total, it stays 0 and pulling stops after the first page;
		// with 3 pages, pulling stops once page 3 has loaded.
		if (response.getTotalPage() <= pageIndex) {
			listView.setMode(Mode.DISABLED);
		}
	}

	@Override
	public void onError(int requestCode, int code, String message) {
		if (destroyed) return;
		ToastUtils.show(context, message);
		// A single-page list has nothing to retry, so the screen closes.
		if (listView == null) {
			finish();
			return;
		}
		// Ends the pull animation so the user can pull again.
		listView.onRefreshComplete();
		// 失败的页下次上拉时重新加载
		if (pageIndex > 1) pageIndex--;
	}
}
