package com.ixdera.share.activity.left;

import android.os.Bundle;

import com.ixdera.parser.FavoriteListRequest;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.share.activity.left.adapter.CollectListAdapter;

import java.util.List;

/**
 * 我的收藏：分页列出收藏（礼品、应用、流量包），点击打开，删除前确认
 */
public class CollectActivity extends ListHostActivity {

	/** 收藏列表，CollectListAdapter删除时也从这里移除 */
	final List collectList = items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUp("我的收藏", "FavoriteList", "暂无收藏", new CollectRefreshListener(this));
		listView.setOnItemClickListener(new CollectItemClickListener(this));
		show(new CollectListAdapter(context, collectList, listView));
	}

	@Override
	BaseRequest newRequest() {
		return new FavoriteListRequest(context, 0, this);
	}
}
