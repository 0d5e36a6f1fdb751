package com.ixdera.share.activity.beans;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.parser.AppActListRequest;
import com.ixdera.parser.ResponseData;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.beans.picture.AppActAdapter;
import com.ixdera.share.reciver.BigBangReceiver;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 激活应用赚云币：分页列出应用，激活已安装的应用。列表带下拉刷新的表头，
 * ActListItemClickListener按位置减一取应用。激活完成（广播码7）后重新加载
 */
public class ActListActivity extends BaseNormalActivity implements RequestCallback,
		PullToRefreshBase.OnRefreshListener<ListView>, BigBangReceiver.BigBangListener {

	List appList = new ArrayList();
	/** 正在加载的页，从1开始 */
	int pageIndex = 1;
	private AppActAdapter adapter;
	private PullToRefreshListView listView;
	private BigBangReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_list_layout);
		pageName = "ActListActivity";

		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("激活应用");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(new ActListBackClickListener(this));
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new ActListItemClickListener(this));
		adapter = new AppActAdapter(context, appList);
		listView.setAdapter(adapter);

		receiver = new BigBangReceiver(context, this);
		receiver.registerFilters();

		loadApps(R.string.load_default);
	}

	@Override
	protected void onDestroy() {
		receiver.unregisterFilters();
		super.onDestroy();
	}

	void loadApps(int loadingMsgRes) {
		Map params = new HashMap();
		params.put("pageNo", pageIndex);
		new AppActListRequest(context, 0, this).request("AppActList", loadingMsgRes, params);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex++;
		loadApps(0);
	}

	@Override
	public void onStatusUpdate(int code, String key, int position, int progress) {
	}

	@Override
	public void onTaskFinished(int code, String key, ResponseData data, String optName) {
		if (destroyed) return;
		appList.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		listView.setMode(Mode.PULL_FROM_END);
		loadApps(0);
	}

	@Override
	public void onSuccess(int requestCode, ApiResponse response) {
		if (destroyed) return;
		List list = (List) response.getData();
		if (list != null) {
			appList.addAll(list);
		} else if (pageIndex == 1) {
			ToastUtils.show(context, "暂无可激活的应用");
		}
		adapter.notifyDataSetChanged();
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
