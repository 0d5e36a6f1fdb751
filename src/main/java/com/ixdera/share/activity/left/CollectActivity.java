/*
 * Lists favorites through PagedListActivity using a FavoriteListRequest. CollectRefreshListener
 * goes to setUp and CollectItemClickListener handles item taps. CollectListAdapter also gets the
 * list view along with the items.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;

import com.ixdera.parser.FavoriteListRequest;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.share.activity.base.PagedListActivity;
import com.ixdera.share.activity.left.adapter.CollectListAdapter;
import com.tele.nj.llyun.R;

import java.util.List;

/**
 * 我的收藏：分页列出收藏（礼品、应用、流量包），点击打开，删除前确认
 */
public class CollectActivity extends PagedListActivity {

	/** 收藏列表，CollectListAdapter删除时也从这里移除 */
	final List collectList = items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUp(R.layout.paged_list_layout, "我的收藏", "FavoriteList", "暂无收藏", new CollectRefreshListener(this));
		listView.setOnItemClickListener(new CollectItemClickListener(this));
		// collectList holds the list object that items referred to when this activity was built.
		// The adapter's removals and the paging code therefore share one list, as long as items is
		// not reassigned.
		show(new CollectListAdapter(context, collectList, listView));
	}

	@Override
	protected BaseRequest newRequest() {
		return new FavoriteListRequest(context, 0, this);
	}
}
