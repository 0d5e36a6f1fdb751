package com.ixdera.share.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.parser.FriendPageParser;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.share.activity.friend.list.FriendListAdapter;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友圈：分页的好友列表，上拉加载下一页
 */
public class FriendsCircleActivity extends FriendBaseActivity implements View.OnClickListener,
	RequestCallback {

    private PullToRefreshListView refreshListView;

    private List friends = new ArrayList();

    private FriendListAdapter adapter;

    int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.friends_circle_layout);
	pageName = "FriendsCircleActivity";
	TextView titleView = (TextView) findViewById(R.id.the_title_bar_text_id);
	titleView.setText("好友圈");
	findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
	findViewById(R.id.friends_groom_btn).setOnClickListener(this);
	findViewById(R.id.friends_contact_btn).setOnClickListener(this);
	refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
	refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
	refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
	    @Override
	    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo++;
		loadFriends(0);
	    }
	});
	adapter = new FriendListAdapter(context, friends);
	refreshListView.setAdapter(adapter);
	loadFriends(R.string.load_default);
    }

    void loadFriends(int msgId) {
	FriendPageParser parser = new FriendPageParser(context, 0, this, pageNo);
	Map params = new HashMap();
	params.put("pageNo", pageNo);
	parser.request("FriendList", msgId, params);
    }

    @Override
    public void onSuccess(int requestCode, ApiResponse response) {
	if (destroyed) {
	    return;
	}
	refreshListView.onRefreshComplete();
	List list = (List) response.getData();
	if (list != null) {
	    friends.addAll(list);
	}
	adapter.notifyDataSetChanged();
	// 还有下一页时才能上拉加载
	refreshListView.setMode(pageNo < response.getTotalPage() ? PullToRefreshBase.Mode.PULL_FROM_END
		: PullToRefreshBase.Mode.DISABLED);
	if (friends.isEmpty()) {
	    ToastUtils.show(context, "暂无好友");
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
	switch (v.getId()) {
	case R.id.title_bar_back_btn_id:
	    finish();
	    break;
	case R.id.friends_groom_btn:
	    startActivity(new Intent(context, GroomFriendActivity.class));
	    break;
	case R.id.friends_contact_btn:
	    startActivity(new Intent(context, ContactListActivity.class));
	    break;
	default:
	    break;
	}
    }
}
