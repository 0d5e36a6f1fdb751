/*
 * Shows the user's messages in a paged list that loads more when pulled up. Each page is loaded
 * from the server and merged with read flags kept in LocalStore, and tapping a message opens the
 * screen it points to. Every server call names this activity as callback along with a request
 * code: 0 loads a page, 20 marks messages read and 23 deletes. onSuccess and onError both switch
 * on that code. The title button toggles dialogLayout, which the reload, mark-all-read and
 * confirmed clear-all actions hide. Results from opened screens, by activity result or new intent,
 * update the clicked row.
 */
package com.ixdera.share.activity.index;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.account.AccountManager;
import com.ixdera.parser.MessageDetail;
import com.ixdera.parser.MessageList;
import com.ixdera.parser.MessageListRequest;
import com.ixdera.parser.ServerRequest;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.preference.LocalStore;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.index.adapter.MessageListAdapter;
import com.ixdera.share.view.ConfirmDialog;
import com.ixdera.util.EmptyViewUtils;
import com.ixdera.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tele.nj.llyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageListActivity extends BaseNormalActivity implements View.OnClickListener,
	RequestCallback, ConfirmDialog.ConfirmDialogListener {
    LinearLayout dialogLayout;

    private PullToRefreshListView listView;

    /**
     * Passed to the adapter at creation. This activity changes it in place and then calls
     * notifyDataSetChanged.
     */
    List messages = new ArrayList();

    /**
     * The page that loadMessages sends. It is reset to 1 on reload and clear-all, and
     * markReadStatus and onError treat page 1 specially.
     */
    int pageNo = 1;

    private MessageListAdapter adapter;

    /**
     * Set from a new intent's isRefresh extra. While it is true, leaving with back also starts the
     * home screen.
     */
    private boolean isRefresh;

    Intent launchIntent;

    private TextView tipView;

    /**
     * Index of the row being acted on. A single delete uses it both to pick the id and to remove
     * the row on success.
     */
    int clickIndex;

    /**
     * Tells the shared delete reply (code 23) whether it answers a single delete or a clear-all.
     */
    private boolean isDeleteSingle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.message_list_layout);
	tag = "MessageListActivity";
	initViews();
	launchIntent = getIntent();
	loadMessages(R.string.load_default);
    }

    private void initViews() {
	listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
	dialogLayout = (LinearLayout) findViewById(R.id.message_dialog_layout);

	// Only pull-up loading from the end is offered; onSuccess turns it off once there are no more
	// pages.
	listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	listView.setOnRefreshListener(refreshListener);
	adapter = new MessageListAdapter(context, messages);
	listView.setAdapter(adapter);

	tipView = (TextView) findViewById(R.id.tip_view);

	findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);
	findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
	findViewById(R.id.sign_layout).setOnClickListener(this);
	findViewById(R.id.clear_layout).setOnClickListener(this);
	findViewById(R.id.refresh_layout).setOnClickListener(this);
	listView.setOnItemClickListener(itemClickListener);

	// The long-click listener goes on the inner ListView, not on the pull-to-refresh wrapper.
	listView.getRefreshableView()
		.setOnItemLongClickListener(itemLongClickListener);
    }

    /**
     * Only an intent whose isRefresh extra is true updates a row. The flag stays set and changes
     * what back does.
     */
    @Override
    protected void onNewIntent(Intent intent) {
	super.onNewIntent(intent);
	isRefresh = intent.getBooleanExtra("isRefresh", false);
	if (isRefresh) {
	    applyResult(intent);
	}
    }

    // 删除消息：0 删除单条，1 删除全部
    @Override
    public void onConfirm(int option) {
	if (option == 0) {
	    isDeleteSingle = true;
	    // clickIndex must still index a live row here, or get throws.
	    deleteMessage(((MessageDetail) (messages.get(clickIndex))).getId());
	} else if (option == 1) {
	    dialogLayout.setVisibility(View.GONE);
	    tipView.setVisibility(View.GONE);
	    pageNo = 1;
	    isDeleteSingle = false;
	    messages.clear();
	    adapter.notifyDataSetChanged();
	    // Id 0 is sent for delete-all. The rows are already cleared before the reply arrives.
	    deleteMessage(0);
	}
    }

    @Override
    public void onCancel(int option) {
    }

    AdapterView.OnItemClickListener itemClickListener = new MessageItemClickListener(this);

    AdapterView.OnItemLongClickListener itemLongClickListener = new MessageItemLongClickListener(this);

    PullToRefreshBase.OnRefreshListener refreshListener = new MessageRefreshListener(this);

    /**
     * Maps a message to the intent for the screen it opens. Type 1 branches on redirect type: 1
     * views the url, and 2, 3, 5, 6, 7 and 8 open in-app screens with ids and the click index.
     * Types 3 and 4 open the friend and score handling screens. Any other type or redirect type
     * leaves an intent that carries msgStatus but has no action.
     */
    Intent buildIntent(MessageDetail detail, int clickIndex) {
	Intent intent = new Intent();
	intent.putExtra("msgStatus", detail.getStatus());
	switch (detail.getType()) {
	    case 1:
		switch (detail.getRedirectType()) {
		    case 1:
			// Opening a web link counts as reading it. An unread row becomes status 1 locally and
			// on the server, and for sendType 2 the unread count for that id is changed by -1.
			if (detail.getStatus() == 0) {
			    ((MessageDetail) messages.get(clickIndex)).setStatus(1);
			    markRead(detail.getId());
			    if (detail.getSendType() == 2) {
				AccountManager.getInstance(context).updateUnread(detail.getId(), -1);
			    }
			}
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(detail.getUrl()));
			break;
		    case 2:
			intent.setAction("activity.llyun.buyviewactivity");
			intent.putExtra("msgId", detail.getId());
			intent.putExtra("sendType", detail.getSendType());
			intent.putExtra("clickIndex", clickIndex);
			intent.putExtra("titleDes", detail.getTitle());
			intent.putExtra("status", detail.getStatus());
			intent.putExtra("redirectFlag", 1);
			// The url extra is added only when an account is logged in.
			if (AccountManager.getInstance(context).isLoggedIn()) {
			    intent.putExtra("url", detail.getUrl());
			}
			break;
		    case 3:
			intent.setAction("activity.llyun.notifidetailactivity");
			intent.putExtra("msgId", detail.getId());
			intent.putExtra("sendType", detail.getSendType());
			intent.putExtra("clickIndex", clickIndex);
			intent.putExtra("titleDes", detail.getTitle());
			intent.putExtra("content", detail.getContent());
			intent.putExtra("createTime", detail.getCreateTime());
			intent.putExtra("message", detail.getMessage());
			intent.putExtra("dealStatus", detail.getDealStatus());
			// isShow is set only for a message with dealStatus 0 and a score above 0.
			if (detail.getDealStatus() == 0 && detail.getScore() > 0) {
			    intent.putExtra("isShow", true);
			}
			break;
		    case 5:
			intent.setAction("activity.llyun.giftdrawactivity");
			intent.putExtra("giftId", detail.getTargetId());
			intent.putExtra("clickIndex", clickIndex);
			intent.putExtra("sendType", detail.getSendType());
			intent.putExtra("redirectFlag", 1);
			intent.putExtra("msgId", detail.getId());
			break;
		    case 6:
			intent.setAction("activity.llyun.appdetailactivity");
			intent.putExtra("appId", detail.getTargetId());
			intent.putExtra("clickIndex", clickIndex);
			intent.putExtra("sendType", detail.getSendType());
			intent.putExtra("redirectFlag", 1);
			intent.putExtra("msgId", detail.getId());
			break;
		    case 7:
			intent.setAction("activity.llyun.orderflowactivity");
			intent.putExtra("id", detail.getTargetId());
			intent.putExtra("clickIndex", clickIndex);
			intent.putExtra("sendType", detail.getSendType());
			intent.putExtra("redirectFlag", 1);
			intent.putExtra("msgId", detail.getId());
			break;
		    case 8:
			intent.setAction("activity.llyun.flowexchangeactivity");
			intent.putExtra("id", detail.getTargetId());
			intent.putExtra("clickIndex", clickIndex);
			intent.putExtra("sendType", detail.getSendType());
			intent.putExtra("redirectFlag", 1);
			intent.putExtra("msgId", detail.getId());
			break;
		}
		break;
	    case 3:
		intent.setAction("activity.llyun.frienddealactivity");
		intent.putExtra("msgId", detail.getId());
		intent.putExtra("title", detail.getContent());
		intent.putExtra("content", detail.getMessage());
		intent.putExtra("redirectType", detail.getRedirectType());
		intent.putExtra("clickIndex", clickIndex);
		break;
	    case 4:
		intent.setAction("activity.llyun.scoretogglehandleactivity");
		intent.putExtra("msgId", detail.getId());
		intent.putExtra("msg", detail.getMessage());
		intent.putExtra("sendMobile", detail.getSendMobile());
		intent.putExtra("score", detail.getScore());
		intent.putExtra("redirectType", detail.getRedirectType());
		intent.putExtra("clickIndex", clickIndex);
		break;
	}
	return intent;
    }

    /**
     * Request code 0 sends the reply to the page-load branches and asks for the current pageNo.
     */
    final void loadMessages(int type) {
	MessageListRequest request = new MessageListRequest(this, 0, this);
	Map map = new HashMap();
	map.put("pageNo", pageNo);
	request.request("MessageList", type, map);
    }

    /**
     * Request code 20; markAllRead passes id 0 for all messages.
     */
    private void markRead(int msgId) {
	ServerRequest request = new ServerRequest(this, 20, this);
	Map map = new HashMap();
	map.put("id", msgId);
	request.request("MessageReadAllPost", 0, map);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	    case R.id.title_bar_right_btn_id:
		toggleDialogLayout();
		break;
	    case R.id.refresh_layout:
		reloadList();
		break;
	    case R.id.clear_layout:
		ConfirmDialog dialog = new ConfirmDialog(context, this,
			"是否永久删除全部消息？", 1);
		dialog.setConfirmText("确定");
		dialog.setCancelText("取消");
		dialog.show();

		break;
	    case R.id.sign_layout:
		dialogLayout.setVisibility(View.GONE);
		markAllRead();
		break;
	    case R.id.title_bar_back_btn_id:
		onBackClicked();
		break;
	}
    }

    /**
     * Restarts from page 1 with an empty list. Pull-up is re-enabled because an earlier last-page
     * reply may have disabled it.
     */
    private void reloadList() {
	dialogLayout.setVisibility(View.GONE);
	pageNo = 1;
	messages.clear();
	listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	loadMessages(R.string.load_default);
    }

    /**
     * Request code 23 routes the reply to the delete branches, which read isDeleteSingle.
     */
    private void deleteMessage(int msgId) {
	ServerRequest request = new ServerRequest(this, 23, this);
	Map map = new HashMap();
	map.put("msgId", msgId);
	request.request("MessageDelete", R.string.in_del_message, map);
    }

    /**
     * Updates rows locally before the single server call with id 0. For example, three unread
     * rows, two of them sendType 2, give two updateUnread(id, -1) calls, and all three rows become
     * status 1. The rows are redrawn when the code 20 reply arrives.
     */
    private void markAllRead() {
	for (MessageDetail item : (List<MessageDetail>) messages) {
	    if (item.getStatus() == 0) {
		if (item.getSendType() == 2) {
		    AccountManager.getInstance(context).updateUnread(item.getId(), -1);
		}
		item.setStatus(1);
	    }
	}
	markRead(0);
    }

    private void toggleDialogLayout() {
	if (dialogLayout.getVisibility() == View.VISIBLE) {
	    dialogLayout.setVisibility(View.GONE);
	} else {
	    dialogLayout.setVisibility(View.VISIBLE);
	}
    }

    /**
     * Only sendType 2 messages take their status from LocalStore, keyed by the id as a string; the
     * default -1 means unread, which becomes status 0. The statuses are gathered into the map
     * before page 1 clears the store, so they survive the clear.
     */
    private List markReadStatus(List details) {
	if (details != null && details.size() > 0) {
	    Map map = new HashMap();
	    LocalStore localStore = new LocalStore(context);
	    for (MessageDetail detail : (List<MessageDetail>) details) {
		if (detail.getSendType() == 2) {

		    int msgId = detail.getId();
		    int status = localStore.getInt(msgId + "", -1);

		    // For example, id 7 with no stored value gets status 0 and is recorded as 0.
		    if (-1 == status) {
			detail.setStatus(0);

			map.put(msgId + "", 0);
		    } else {
			detail.setStatus(status);
			map.put(msgId + "", status);
		    }
		}
	    }

	    AccountManager manager = AccountManager.getInstance(context);

	    // A first page resets the store and all unread tracking before the ids are registered
	    // again below.
	    if (pageNo == 1) {
		localStore.clear();
		manager.updateUnread(0, 0);
	    }

	    // Each id is registered as 0 if it was read (status 1) and 1 otherwise. For example,
	    // stored {5: 1} and absent 7 give updateUnread(5, 0) and updateUnread(7, 1).
	    Set msgIds = map.keySet();
	    if (msgIds != null && msgIds.size() > 0) {
		for (String value : (Set<String>) msgIds) {
		    int msgId = Integer.valueOf(value);
		    manager.updateUnread(msgId,
			    (Integer) map.get(msgId + "") == 1 ? 0 : 1);
		}
		map.clear();
	    }
	}
	// Returns the same list it was given, after changing its elements' statuses.
	return details;
    }

    /**
     * Replies can arrive after onDestroy has nulled the list and views, so they are dropped once
     * destroyed is set.
     */
    @Override
    public void onSuccess(int respCode, ApiResponse response) {
	if (destroyed) {
	    return;
	}
	switch (respCode) {
	    case 0:
		// A reply with data appends its messages. With no data, page 1 shows the empty view and
		// resets the unread counts, while a later page only reports that loading is finished.
		if (response.getData() != null) {
		    MessageList result = (MessageList) response.getData();
		    List list = result.getMessages();
		    // 标注已读信息
		    list = markReadStatus(list);
		    messages.addAll(list);
		    listView.setVisibility(View.VISIBLE);

		    adapter.notifyDataSetChanged();
		    if (result.getTipFlag() == 1) {
			tipView.setVisibility(View.VISIBLE);
			tipView.setText(result.getTipText());
		    } else {
			tipView.setVisibility(View.GONE);
		    }
		} else {
		    // The page checked is the one the reply reports, not pageNo.
		    if (response.getPageNo() == 1) {
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.list_layout);

			EmptyViewUtils.showEmptyView(context, linearLayout);

			AccountManager.getInstance(context).updateUnread(0, 0);

		    } else {
			ToastUtils.show(context, "数据已加载完成");
		    }
		}
		listView.onRefreshComplete();

		// 没有更多页时禁止上拉加载
		if (response.getPageCount() <= response.getPageNo() || messages.size() >= response.getTotalCount()) {
		    // For example, pageNo 2 of pageCount 3 keeps pull-up on, unless messages already holds
		    // totalCount rows.
		    listView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
		break;
	    case 23:
		if (isDeleteSingle) {
		    ToastUtils.show(context, "删除成功");
		    // Removes the row by clickIndex, so the list must not have changed since the
		    // confirmation.
		    messages.remove(clickIndex);
		    adapter.notifyDataSetChanged();
		} else {
		    ToastUtils.show(context, "成功清空已读消息");
		    reloadList();
		}

		break;
	    case 20:
		// The rows were already changed locally before the request, so this reply only redraws
		// them.
		adapter.notifyDataSetChanged();
		break;
	}
    }

    @Override
    public void onError(int respCode, int errCode, String msg) {
	if (destroyed) {
	    return;
	}
	switch (respCode) {
	    case 0:
		ToastUtils.show(context, msg);
		listView.onRefreshComplete();
		// A failed first page closes the screen, while a failed later page keeps the rows already
		// loaded.
		if (pageNo == 1) {
		    finish();
		}
		break;
	    case 23:
		ToastUtils.show(context, msg);
		// A failed clear-all fetches the list again, since the rows were emptied before the reply.
		if (!isDeleteSingle) {
		    reloadList();
		}
		break;
	}
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// The replies' destroyed check keeps late callbacks from touching this list once it is null.
	if (messages != null) {
	    messages.clear();
	    messages = null;
	}

	adapter = null;
	listView = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Request 400 copies dealStatus, status 1 and redirectType to the row at the returned
	// clickIndex. Request 500 sets only status 1 and dealStatus. Missing extras default to 0.
	if (Activity.RESULT_OK == resultCode) {
	    switch (requestCode) {
		case 400:
		    if (data != null) {
			applyResult(data);
		    }
		    break;
		case 500:
		    if (data != null) {
			int clickIndex = data.getIntExtra("clickIndex", 0);
			int dealStatus = data.getIntExtra("dealStatus", 0);
			if (messages != null && messages.size() > 0) {
			    ((MessageDetail) messages.get(clickIndex)).setStatus(1);
			    ((MessageDetail) messages.get(clickIndex)).setDealStatus(dealStatus);
			    adapter.notifyDataSetChanged();
			}
		    }
		    break;
	    }
	}
    }

    /**
     * Takes clickIndex, redirectType and dealStatus from the extras, each defaulting to 0, and
     * applies them to that row as read.
     */
    private void applyResult(Intent data) {
	int clickIndex = data.getIntExtra("clickIndex", 0);
	int redirectType = data.getIntExtra("redirectType", 0);
	int dealStatus = data.getIntExtra("dealStatus", 0);
	if (messages != null && messages.size() > 0) {
	    ((MessageDetail) messages.get(clickIndex)).setDealStatus(dealStatus);
	    ((MessageDetail) messages.get(clickIndex)).setStatus(1);
	    ((MessageDetail) messages.get(clickIndex)).setRedirectType(redirectType);

	    adapter.notifyDataSetChanged();
	}
    }

    /**
     * A launching redirectFlag of 2 starts home and does not finish. Otherwise the screen
     * finishes, first starting home if a refresh intent arrived.
     */
    private void onBackClicked() {
	int launchType = launchIntent.getIntExtra("redirectFlag", 0);
	if (launchType == 2) {
	    startActivity(new Intent("activity.llyun.home"));
	} else {
	    if (isRefresh) {
		startActivity(new Intent("activity.llyun.home"));
	    }
	    finish();
	}
    }

    /**
     * Back is handled by onBackClicked, and every key event then returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    onBackClicked();
	}
	return false;
    }
}
