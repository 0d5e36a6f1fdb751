package com.ixdera.share.activity.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.parser.NewFriendPageParser;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.left.adapter.InviteRecordAdapter;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请记录：分页列出已成功邀请的好友，上拉加载下一页
 */
public class InviteRecordActivity extends BaseNormalActivity implements View.OnClickListener,
	RequestCallback {

    private PullToRefreshListView refreshListView;

    private List records = new ArrayList();

    private InviteRecordAdapter adapter;

    int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.invite_record_layout);
	pageName = "InviteRecordActivity";
	TextView titleView = (TextView) findViewById(R.id.the_title_bar_text_id);
	titleView.setText("邀请记录");
	findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
	refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
	refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
	refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
	    @Override
	    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo++;
		loadRecords(0);
	    }
	});
	adapter = new InviteRecordAdapter(context, records);
	refreshListView.setAdapter(adapter);
	loadRecords(R.string.load_default);
    }

    void loadRecords(int msgId) {
	NewFriendPageParser parser = new NewFriendPageParser(context, 0, this);
	Map params = new HashMap();
	params.put("pageNo", pageNo);
	parser.request("FriendNewList", msgId, params);
    }

    @Override
    public void onSuccess(int requestCode, ApiResponse response) {
	if (destroyed) {
	    return;
	}
	refreshListView.onRefreshComplete();
	List list = (List) response.getData();
	if (list != null) {
	    records.addAll(list);
	}
	adapter.notifyDataSetChanged();
	refreshListView.setMode(pageNo < response.getTotalPage() ? PullToRefreshBase.Mode.PULL_FROM_END
		: PullToRefreshBase.Mode.DISABLED);
	if (records.isEmpty()) {
	    ToastUtils.show(context, "暂无邀请记录");
	}
    }

    @Override
    public void onError(int requestCode, int code, String message) {
	if (destroyed) {
	    return;
	}
	refreshListView.onRefreshComplete();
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
