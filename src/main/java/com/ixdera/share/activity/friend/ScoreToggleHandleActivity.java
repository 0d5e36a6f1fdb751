/*
 * Shows an incoming score request (sender, amount, message) passed in intent extras and lets the
 * user agree or refuse. The caller's redirectType decides the view: 2 or 5 show "agreed", 3 or 6
 * show "refused", and any other value shows the agree and refuse buttons. An unread message
 * (status 0) is marked read on open. A tap sends FriendScoreTradePost (code 22), and success
 * closes the screen. On leaving, an unread message reopens the message list with the click index
 * and the resulting state.
 */
package com.ixdera.share.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixdera.account.AccountManager;
import com.ixdera.parser.ServerRequest;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.util.BirthdayUtils;
import com.ixdera.util.ToastUtils;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.tele.nj.llyun.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 索取云币处理
 */
public class ScoreToggleHandleActivity extends BaseNormalActivity implements
	View.OnClickListener, RequestCallback {

    private int score;

    private int msgId;

    private TextView agreeView;

    private TextView disagreeView;

    /**
     * Passed back to the message list unchanged.
     */
    private int clickIndex;

    /**
     * Becomes 1 only after a successful trade response; sent back as dealStatus.
     */
    private int dealResult;

    private int redirectType;

    /**
     * Stays 0 until a button is tapped, then becomes 2 for agree or 3 for refuse; when set, it
     * replaces redirectType in the result.
     */
    private int actionResult;

    private TextView titleView;

    private AccountManager userInfo; 

    /**
     * 0 means unread, which triggers markMessageRead and the return to the message list.
     */
    private int status;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.give_dd_layout);
	pageName = "ScoreToggleHandleActivity";
	initViews();
    }

    private void initViews() {
	TextView titleBarView = (TextView) findViewById(R.id.the_title_bar_text_id);
	titleBarView.setText("索取云币");
	TextView dealResultView = (TextView) findViewById(R.id.deal_result_view);
	findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
	Intent intent = getIntent();
	msgId = intent.getIntExtra("msgId", 0);
	String msg = intent.getStringExtra("msg");
	String sendMobile = intent.getStringExtra("sendMobile");
	redirectType = intent.getIntExtra("redirectType", 0);
	clickIndex = intent.getIntExtra("clickIndex", 0);
	score = intent.getIntExtra("score", 0);
	status = intent.getIntExtra("status", 0);
	disagreeView = (TextView) findViewById(R.id.agree_not_view);
	disagreeView.setOnClickListener(this);
	agreeView = (TextView) findViewById(R.id.agree_view);
	agreeView.setOnClickListener(this);
	TextView mobileView = (TextView) findViewById(R.id.mobile_view);
	mobileView.setText(BirthdayUtils.formatMobile(sendMobile));
	TextView scoreView = (TextView) findViewById(R.id.score_view);
	scoreView.setText(score + "");
	TextView msgView = (TextView) findViewById(R.id.msg_view);
	msgView.setText(msg);
	titleView = (TextView) findViewById(R.id.title_txt_view);
	userInfo=AccountManager.getInstance(context);
	titleView.setText("尊敬的" + userInfo.getUserType() + "用户,您共有"
	    + userInfo.getScore());
	if (redirectType == 2|| redirectType == 5) {
	    dealResultView.setText("已同意");
	    dealResultView.setVisibility(View.VISIBLE);
	} else if (redirectType == 3 || redirectType == 6) {
	    dealResultView.setText("已拒绝");
	    dealResultView.setVisibility(View.VISIBLE);
	} else {
	    findViewById(R.id.btn_layout).setVisibility(View.VISIBLE);
	}
	// 未读消息标记为已读
	if (status==0) {
	    markMessageRead();
	}
    }

    private void handleTrade(int type) {
	ServerRequest request = new ServerRequest(this, 22, this);
	Map params = new HashMap();
	params.put("id", msgId);
	params.put("type", type);
	request.request("FriendScoreTradePost", R.string.in_handing, params);
    }

    private void markMessageRead() {
	// Both callbacks ignore code 20, so marking the message read neither shows a toast nor closes
	// the screen, even when it fails.
	ServerRequest request = new ServerRequest(this, 20, this);
	Map params = new HashMap();
	params.put("id", msgId);
	request.request("MessageReadAllPost", 0, params);
    }

    @Override
    public void onSuccess(int requestCode, ApiResponse response) {
	if (!destroyed) {
	    if (22 == requestCode) {
		ToastUtils.show(context, "处理成功");
		dealResult = 1;
		// The balance title is rebuilt only when redirectType is 4 and the user agreed, right
		// before the screen closes.
		if(redirectType==4&&actionResult==2){
		    titleView.setText("尊敬的" + userInfo.getUserType() + "用户,您共有"
		    + userInfo.getScore());
		}
		finishWithResult();
	    }
	}
    }

    @Override
    public void onError(int requestCode, int errorCode, String errorMsg) {
	if (!destroyed) {
	    if (22 == requestCode) {
		// Re-enables the buttons disabled in onClick so the user can try again.
		agreeView.setClickable(true);
		disagreeView.setClickable(true);
		ToastUtils.show(context, errorMsg);
	    }
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.title_bar_back_btn_id:
	    finishWithResult();
	    break;
	case R.id.agree_view:
	    // Both buttons stay locked until the response arrives, so a second tap cannot send a
	    // duplicate request.
	    agreeView.setClickable(false);
	    disagreeView.setClickable(false);
	    actionResult = 2;
	    handleTrade(1);
	    break;
	case R.id.agree_not_view:
	    agreeView.setClickable(false);
	    disagreeView.setClickable(false);
	    actionResult = 3;
	    handleTrade(2);
	    break;
	default:
	    break;
	}
    }

    private void finishWithResult() {
	// An already-read message just closes; an unread one reopens the message list.
	if(status==0){
	Intent intent = new Intent("activity.llyun.messagelistactivity");
	Bundle bundle = new Bundle();
	bundle.putInt("clickIndex", clickIndex);
	// For example, after a tap on agree, actionResult 2 is reported, which this screen itself
	// shows as agreed; without a tap, the incoming redirectType is passed back unchanged.
	// actionResult is set at tap time, so a failed request still reports it, with dealStatus 0.
	bundle.putInt("redirectType", actionResult == 0 ? redirectType
	    : actionResult);
	intent.putExtra("dealStatus", dealResult);
	intent.putExtra("isRefresh", true);
	intent.putExtras(bundle);
	startActivity(intent);
	}
	finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// The hardware back key takes the same path as the title-bar back button.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    finishWithResult();
	}
	return false;
    }
}
