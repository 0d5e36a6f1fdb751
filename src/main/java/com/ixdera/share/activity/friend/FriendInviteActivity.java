/*
 * Shows the user's invite code and gift score from AccountManager, then asks the server for invite
 * stats through InviteInfoParser and fills the friend count and score views from the callback. The
 * title-bar button and the detail row both open the invite record screen. The submit button opens
 * a share dialog screen by implicit action. Callbacks are ignored once the activity is destroyed,
 * so a late response never touches views.
 */
package com.ixdera.share.activity.friend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.stat.agent.StatAgent;
import com.ixdera.account.AccountManager;
import com.ixdera.parser.InviteInfoParser;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.InviteInfo;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.util.ToastUtils;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.tele.nj.llyun.R;

/**
 * 邀请好友activity
 * 
 */
@SuppressLint("ResourceAsColor")
public class FriendInviteActivity extends BaseNormalActivity implements View.OnClickListener,
	RequestCallback {

    /**
     * Filled only by the invite-info callback: the server count on success, "0" on failure.
     */
    private TextView friendCountView;

    private TextView scoreView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.friend_invite_layout);
	pageName = "FriendInviteActivity";
	TextView titleView = (TextView) findViewById(R.id.the_title_bar_text_id);
	titleView.setText("邀请好友");
	TextView codeView = (TextView) findViewById(R.id.my_code_view);
	codeView.setText(AccountManager.getInstance(context).getInviteCode());
	findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
	findViewById(R.id.submit_btn).setOnClickListener(this);
	findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);
	findViewById(R.id.detail_layout).setOnClickListener(this);
	friendCountView = (TextView) findViewById(R.id.friend_count_view);
	TextView giftScoreView = (TextView) findViewById(R.id.dd_count_view);
	giftScoreView.setText("系统赠送您" + AccountManager.getInstance(context).getGiftScore() + "云币");
	scoreView = (TextView) findViewById(R.id.score_view);
	loadInviteInfo();
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.title_bar_back_btn_id:
	    finish();
	    break;
	case R.id.title_bar_right_btn_id:
	    // Same action as the detail row below; both open the invite record screen.
	    Intent inviteIntent = new Intent("activity.llyun.inviterecordactivity");
	    startActivity(inviteIntent);
	    break;
	// 查看详情
	case R.id.detail_layout:
	    inviteIntent = new Intent("activity.llyun.inviterecordactivity");
	    startActivity(inviteIntent);
	    break;
	// 提交邀请
	case R.id.submit_btn:
	    StatAgent.onEvent(context, "invite_friend_btn_click_count");
	    // The share dialog gets empty title, content, image and url extras; only the dialog title,
	    // the app name and the fixed source code and id are set.
	    Intent intent = new Intent("activity.llyun.sharedialogactivity");
	    intent.putExtra("dlgTitle", "邀请好友");
	    intent.putExtra("title", "");
	    intent.putExtra("content", "");
	    intent.putExtra("imgPath", "");
	    intent.putExtra("url", "");
	    intent.putExtra("objName", this.context.getResources().getString(R.string.app_name));
	    intent.putExtra("sourceCode", 208);
	    intent.putExtra("id", 0);
	    startActivity(intent);
	    // An exit animation of 0 leaves this screen without one while the dialog's enter animation
	    // plays.
	    overridePendingTransition(R.anim.dialog_enter, 0);
	    break;
	default:
	    break;
	}
    }

    /**
     * Only one request is issued here (request code 0), so onSuccess and onError do not check
     * the request code.
     */
    private void loadInviteInfo() {
	InviteInfoParser parser = new InviteInfoParser(context, 0, this);
	parser.request("FriendInvitation", 0, null);
    }

    @Override
    public void onSuccess(int requestCode, ApiResponse response) {
	if (!destroyed) {
	    InviteInfo info = (InviteInfo) response.getData();
	    // The empty-string concatenation matters, because TextView.setText(int) would treat the
	    // number as a string resource id.
	    friendCountView.setText(info.getFriendCount() + "");
	    scoreView.setText(info.getScore() + "");
	}
    }

    @Override
    public void onError(int requestCode, int errorCode, String errorMsg) {
	if (!destroyed) {
	    // On failure the counters show zero instead of staying blank, and the server message is
	    // shown as a toast.
	    friendCountView.setText("0");
	    scoreView.setText("0");
	    ToastUtils.show(context, errorMsg);
	}
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// The page event is logged when the screen closes, not when it opens.
	StatAgent.onEvent(context, "invite_frient_page_count");
    }
}
