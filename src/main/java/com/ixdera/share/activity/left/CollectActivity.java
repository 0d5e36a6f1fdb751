package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.parser.FavoriteListRequest;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.left.adapter.CollectListAdapter;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏：分页列出收藏（礼品、应用、流量包），点击打开，删除前确认
 */
public class CollectActivity extends BaseNormalActivity implements View.OnClickListener, RequestCallback {

	/** 收藏列表，CollectListAdapter删除时也从这里移除 */
	List collectList = new ArrayList();
	/** 正在加载的页，从1开始；CollectRefreshListener先加一再加载 */
	int pageIndex = 1;
	private CollectListAdapter adapter;
	private PullToRefreshListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.left_refresh_list_layout);
		pageName = "CollectActivity";

		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("我的收藏");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new CollectRefreshListener(this));
		listView.setOnItemClickListener(new CollectItemClickListener(this));
		adapter = new CollectListAdapter(context, collectList, listView);
		listView.setAdapter(adapter);

		loadData(R.string.load_default);
	}

	/**
	 * 加载第pageIndex页
	 */
	void loadData(int loadingMsgRes) {
		Map params = new HashMap();
		params.put("pageNo", pageIndex);
		new FavoriteListRequest(context, 0, this).request("FavoriteList", loadingMsgRes, params);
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
			collectList.addAll(list);
			adapter.notifyDataSetChanged();
		} else if (pageIndex == 1) {
			ToastUtils.show(context, "暂无收藏");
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
		// 失败的页下次上拉时重新加载
		if (pageIndex > 1) pageIndex--;
	}
}
