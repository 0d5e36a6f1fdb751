package com.ixdera.share.activity.friend;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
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
 * 好友圈和邀请记录：标题栏下一个分页的列表，还有下一页时才能上拉加载
 */
abstract class FriendPagesActivity extends FriendBaseActivity implements View.OnClickListener,
	RequestCallback {

    private PullToRefreshListView refreshListView;

    List items = new ArrayList();

    private BaseAdapter adapter;

    private String api;

    private String emptyText;

    int pageNo = 1;

    /** 这个列表第pageNo页的请求，回调给本界面 */
    abstract BaseRequest newRequest();

    /**
     * 设置界面并加载第一页：布局，标题，接口名，列表为空时的提示，列表的adapter（列出items）
     */
    void setUp(int layoutId, String title, String api, String emptyText, BaseAdapter adapter) {
	setContentView(layoutId);
	pageName = getClass().getSimpleName();
	this.api = api;
	this.emptyText = emptyText;
	TextView titleView = (TextView) findViewById(R.id.the_title_bar_text_id);
	titleView.setText(title);
	findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
	refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
	refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
	refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
	    @Override
	    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo++;
		loadPage(0);
	    }
	});
	this.adapter = adapter;
	refreshListView.setAdapter(adapter);
	loadPage(R.string.load_default);
    }

    void loadPage(int msgId) {
	Map params = new HashMap();
	params.put("pageNo", pageNo);
	newRequest().request(api, msgId, params);
    }

    @Override
    public void onSuccess(int requestCode, ApiResponse response) {
	if (destroyed) {
	    return;
	}
	refreshListView.onRefreshComplete();
	List list = (List) response.getData();
	if (list != null) {
	    items.addAll(list);
	}
	adapter.notifyDataSetChanged();
	// 还有下一页时才能上拉加载
	refreshListView.setMode(pageNo < response.getTotalPage() ? PullToRefreshBase.Mode.PULL_FROM_END
		: PullToRefreshBase.Mode.DISABLED);
	if (items.isEmpty()) {
	    ToastUtils.show(context, emptyText);
	}
    }

    @Override
    public void onError(int requestCode, int code, String message) {
	if (destroyed) {
	    return;
	}
	refreshListView.onRefreshComplete();
	// 失败的页下次上拉时重新加载
	if (pageNo > 1) {
	    pageNo--;
	}
	ToastUtils.show(context, message);
    }

    @Override
    public void onClick(View v) {
	if (v.getId() == R.id.title_bar_back_btn_id) {
	    finish();
	}
    }
}
