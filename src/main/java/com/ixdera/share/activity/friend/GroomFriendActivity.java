/*
 * Loads a recommended-friends list once (request code 2), keeps it in allFriends and shows a
 * random pick of at most six in a grid through RecommendAdapter. The button picks a new subset
 * from the same loaded list without another request. An adapter button opens the add-friend
 * message screen for the tapped entry. A failed list load closes the screen, and any other
 * successful request code is answered with a friend-request-sent toast.
 */
package com.ixdera.share.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdera.parser.FriendListParser;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.FriendInfo;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.util.ToastUtils;
import com.ixdera.share.activity.friend.list.RecommendAdapter;
import com.tele.nj.llyun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GroomFriendActivity extends FriendBaseActivity implements View.OnClickListener,
	RequestCallback, RecommendAdapter.OnButtonClickListener {

    /**
     * Full list from the server; filled by the single load in onCreate and cleared on destroy.
     */
    private List allFriends = new ArrayList();

    /**
     * Subset currently bound to the grid; positions reported by the adapter index into this list.
     */
    private List shownFriends = new ArrayList();

    private GridView recommendGrid;

    private Button recommendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.groom_friend_layout);
	pageName = "GroomFriendActivity";
	findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
	recommendGrid = (GridView) findViewById(R.id.recommendGridview);
	recommendButton = (Button) findViewById(R.id.btn_view);
	recommendButton.setOnClickListener(this);
	TextView titleView = (TextView) findViewById(R.id.the_title_bar_text_id);
	titleView.setText("推荐好友");
	loadRecommendList();
    }

    private void loadRecommendList() {
	FriendListParser parser = new FriendListParser(context, 2, this);
	parser.request("FriendRecommendList", R.string.load_default, null);
    }

    @Override
    public void onSuccess(int requestCode, ApiResponse response) {
	if (!destroyed) {
	    switch (requestCode) {
	    case 2:
		List list = (List) response.getData();
		// A null or empty list leaves the grid container hidden and only shows a no-data toast.
		if (list != null && list.size() > 0) {
		    allFriends.addAll(list);
		    showRecommendFriends();
		} else {
		    ToastUtils.show(context, "暂无数据");
		}
		break;
	    default:
		ToastUtils.showSuccess(context, "好友请求已发送,等待对方处理");
		break;
	    }
	}
    }

    private void showRecommendFriends() {
	if (shownFriends != null) {
	    shownFriends.clear();
	} else {
	    shownFriends = new ArrayList();
	}
	int size = allFriends.size();
	// 随机选择显示6个
	if (allFriends.size() <= 6) {
	    shownFriends.addAll(allFriends);
	} else {
	    Random random = new Random();
	    int showCount = 6;
	    // Marks indices already taken so the retry loop yields six distinct entries; since size
	    // exceeds six, a free index always exists. For example, with 10 entries, a second draw of
	    // index 3 is redrawn until an unused index comes up.
	    boolean[] choices = new boolean[size];
	    for (int i = 0; i < showCount; i++) {
		int index = random.nextInt(size);
		while (choices[index]) {
		    index = random.nextInt(size);
		}
		choices[index] = true;
		shownFriends.add(allFriends.get(index));
	    }
	}
	// A new adapter is built on each reshuffle over the same shownFriends list, which was cleared
	// and refilled above.
	RecommendAdapter adapter = new RecommendAdapter(context, shownFriends, this);
	recommendGrid.setAdapter(adapter);
	findViewById(R.id.groom_friend_view).setVisibility(View.VISIBLE);
	// Re-enables the button that onClick disables before calling this method.
	recommendButton.setClickable(true);
    }

    @Override
    public void onError(int requestCode, int errorCode, String errorMsg) {
	if (!destroyed) {
	    ToastUtils.show(context, errorMsg);
	    // Only a failed list load closes the screen; other failures just show the message.
	    if (requestCode == 2) {
		finish();
	    }
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.title_bar_back_btn_id:
	    finish();
	    break;
	case R.id.btn_view:
	    recommendButton.setClickable(false);
	    showRecommendFriends();
	    break;
	default:
	    break;
	}
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	if (allFriends != null) {
	    allFriends.clear();
	    allFriends = null;
	}
	recommendGrid = null;
	recommendButton = null;
    }

    @Override
    public void onButtonClick(int position) {
	if (shownFriends != null && shownFriends.size() > 0) {
	    FriendInfo info = (FriendInfo) shownFriends.get(position);
	    Intent intent = new Intent("activity.llyun.friendaddmsgactivity");
	    intent.putExtra("mobile", info.getMobile());
	    intent.putExtra("name", info.getName());
	    intent.putExtra("friendIconUrl", info.getIconUrl());
	    intent.putExtra("flag", 1);
	    startActivity(intent);
	}
    }
}
