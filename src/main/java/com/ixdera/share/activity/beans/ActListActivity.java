/*
 * Lists apps that can be activated, page by page, through the paged-list base, with
 * AppActListRequest feeding the adapter over the shared list. A BigBangReceiver is registered in
 * onCreate and unregistered in onDestroy. Each task it reports as finished empties the list and
 * reloads it from the first page.
 */
package com.ixdera.share.activity.beans;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.ixdera.parser.AppActListRequest;
import com.ixdera.parser.ResponseData;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.share.activity.base.PagedListActivity;
import com.ixdera.share.activity.beans.picture.AppActAdapter;
import com.ixdera.share.reciver.BigBangReceiver;
import com.tele.nj.llyun.R;

import java.util.List;

/**
 * 激活应用赚云币：分页列出应用，激活已安装的应用。列表带下拉刷新的表头，
 * ActListItemClickListener按位置减一取应用。激活完成（广播码7）后重新加载
 */
public class ActListActivity extends PagedListActivity implements BigBangReceiver.BigBangListener {

	/**
	 * Holds the same list object as the inherited items at the time the field is set, so clearing
	 * it here empties what the adapter shows.
	 */
	List appList = items;
	private AppActAdapter adapter;
	private BigBangReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new AppActAdapter(context, appList);
		setUp(R.layout.paged_list_layout, "激活应用", "AppActList", "暂无可激活的应用", this);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(new ActListBackClickListener(this));
		listView.setOnItemClickListener(new ActListItemClickListener(this));
		show(adapter);

		receiver = new BigBangReceiver(context, this);
		receiver.registerFilters();
	}

	@Override
	protected void onDestroy() {
		receiver.unregisterFilters();
		super.onDestroy();
	}

	@Override
	protected BaseRequest newRequest() {
		return new AppActListRequest(context, 0, this);
	}

	@Override
	public void onStatusUpdate(int code, String key, int position, int progress) {
	}

	@Override
	public void onTaskFinished(int code, String key, ResponseData data, String optName) {
		// A callback that arrives after the screen is destroyed is ignored, so views are not
		// touched.
		if (destroyed) return;
		appList.clear();
		adapter.notifyDataSetChanged();
		// Restarting at page 1 with pull-from-end lets later pages load by pulling up. The code
		// argument is not checked, so any finished task triggers this reload.
		pageIndex = 1;
		listView.setMode(Mode.PULL_FROM_END);
		loadData(0);
	}
}
