/*
 * Lets the user give score to a friend (optType 1) or ask a friend for it (optType 2); any other
 * optType closes the screen at once. The amount lives in selectedScore. A tap on a preset of 10,
 * 20, 30 or 50 sets it, and typing in the custom field sets it through ScoreInputWatcher.
 * submitTrade checks the mobile, amount and target, then sends one FriendScoreTrade request (code
 * 16). Success shows a toast and closes the screen; failure only shows the server message.
 */
package com.ixdera.share.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.stat.agent.StatAgent;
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
 * 赠送或索取云币
 */
public class ScoreToggleActivity extends BaseNormalActivity implements View.OnClickListener,
	RequestCallback {

    private EditText countInput;

    private EditText messageInput;

    /**
     * 1 means give, 2 means ask; it picks the labels, the default message, the balance check and
     * the type parameter sent.
     */
    private int optType = 0;

    private String desMobile;

    private TextView mobileView;

    private TextView titleView;

    /**
     * The check marks are package-private so ScoreInputWatcher can hide them.
     */
    ImageView twentySelView;

    ImageView tenSelView;

    ImageView fiftySelView;

    ImageView thirtySelView;

    private ImageView otherSelView;

    private AccountManager userInfo;

    /**
     * Amount to trade, where 0 means none chosen; written by the preset taps and by
     * ScoreInputWatcher.
     */
    int selectedScore;

    /**
     * Per-trade cap read from AccountManager, shown in the rules text and enforced in submitTrade.
     */
    private int maxSingleScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.score_ask_for_layout);
	pageName = "ScoreToggleActivity";
	optType = getIntent().getIntExtra("optType", 0);
	if (optType == 1 || optType == 2) {
	    initViews();
	} else {
	    ToastUtils.show(context, "处理失败");
	    finish();
	}
    }

    private void initViews() {
	userInfo = AccountManager.getInstance(context);
	findViewById(R.id.ten_value_view).setOnClickListener(this);
	findViewById(R.id.twenty_value_view).setOnClickListener(this);
	findViewById(R.id.fifty_value_view).setOnClickListener(this);
	findViewById(R.id.thirty_value_view).setOnClickListener(this);
	findViewById(R.id.other_value_view).setOnClickListener(this);
	tenSelView = (ImageView) findViewById(R.id.ten_sel_view);
	twentySelView = (ImageView) findViewById(R.id.twenty_sel_view);
	fiftySelView = (ImageView) findViewById(R.id.fifty_sel_view);
	thirtySelView = (ImageView) findViewById(R.id.thirty_sel_view);
	otherSelView = (ImageView) findViewById(R.id.other_sel_view);
	TextView titleBarView = (TextView) findViewById(R.id.the_title_bar_text_id);
	TextView submitView = (TextView) findViewById(R.id.submit_view);
	TextView optTypeView = (TextView) findViewById(R.id.opt_type_view);
	messageInput = (EditText) findViewById(R.id.msg_view);
	titleView = (TextView) findViewById(R.id.title_txt_view);
	mobileView = (TextView) findViewById(R.id.mobile_view);
	countInput = (EditText) findViewById(R.id.count_view);
	maxSingleScore = AccountManager.getInstance(context).getMaxTradeScore();
	TextView ruleOneView = (TextView) findViewById(R.id.first_rule_view);
	ruleOneView.setText("1、单次赠送、索取不能超过" + maxSingleScore + "云币；");
	TextView ruleTwoView = (TextView) findViewById(R.id.second_rule_view);
	ruleTwoView.setText("2、每日赠送、索取次数上限各为"
	    + AccountManager.getInstance(context).getDailyTradeLimit() + "次。");
	findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
	submitView.setOnClickListener(this);
	titleView.setText("尊敬的" + userInfo.getUserType() + "用户,您共有" + userInfo.getScore());
	Intent intent = getIntent();
	desMobile = intent.getStringExtra("desMobile");
	// submitTrade checks this displayed, formatted text rather than desMobile, so its length check
	// applies to formatMobile's output.
	mobileView.setText(BirthdayUtils.formatMobile(desMobile));
	if (optType == 1) {
	    titleBarView.setText("赠送云币");
	    optTypeView.setText("赠送数");
	    submitView.setText("赠送");
	    messageInput.setText("我是土豪我怕谁，送你云币，随便花！");
	} else {
	    titleBarView.setText("索取云币");
	    optTypeView.setText("索取数");
	    submitView.setText("索取");
	    messageInput.setText("土豪我们做朋友吧，给点云币花花吧~");
	}
	// From here on every change to the custom field, including clearing it from code, rewrites
	// selectedScore.
	countInput.addTextChangedListener(new ScoreInputWatcher(this));
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.title_bar_back_btn_id:
	    finish();
	    break;
	case R.id.submit_view:
	    submitTrade();
	    break;
	case R.id.ten_value_view:
	    // The reset comes first because clearing the custom field fires ScoreInputWatcher, which
	    // sets selectedScore to 0; the preset value assigned next then survives. Swapping the two
	    // lines would leave the amount at 0.
	    resetValueViews();
	    selectedScore = 10;
	    tenSelView.setVisibility(View.VISIBLE);
	    twentySelView.setVisibility(View.GONE);
	    fiftySelView.setVisibility(View.GONE);
	    thirtySelView.setVisibility(View.GONE);
	    break;
	case R.id.twenty_value_view:
	    resetValueViews();
	    selectedScore = 20;
	    tenSelView.setVisibility(View.GONE);
	    twentySelView.setVisibility(View.VISIBLE);
	    fiftySelView.setVisibility(View.GONE);
	    thirtySelView.setVisibility(View.GONE);
	    break;
	case R.id.thirty_value_view:
	    resetValueViews();
	    selectedScore = 30;
	    tenSelView.setVisibility(View.GONE);
	    twentySelView.setVisibility(View.GONE);
	    fiftySelView.setVisibility(View.GONE);
	    thirtySelView.setVisibility(View.VISIBLE);
	    break;
	case R.id.fifty_value_view:
	    resetValueViews();
	    selectedScore = 50;
	    tenSelView.setVisibility(View.GONE);
	    twentySelView.setVisibility(View.GONE);
	    fiftySelView.setVisibility(View.VISIBLE);
	    thirtySelView.setVisibility(View.GONE);
	    break;
	case R.id.other_value_view:
	    // Only reveals the custom field; selectedScore keeps any earlier preset value until the
	    // field is edited.
	    countInput.setVisibility(View.VISIBLE);
	    tenSelView.setVisibility(View.GONE);
	    twentySelView.setVisibility(View.GONE);
	    fiftySelView.setVisibility(View.GONE);
	    otherSelView.setVisibility(View.VISIBLE);
	    thirtySelView.setVisibility(View.GONE);
	    break;
	default:
	    break;
	}
    }

    private void resetValueViews() {
	// Hides and empties the custom field and its check mark whenever a preset is picked.
	countInput.setVisibility(View.GONE);
	otherSelView.setVisibility(View.GONE);
	countInput.setText("");
    }

    private void submitTrade() {
	String mobile = mobileView.getText().toString().trim();
	if (TextUtils.isEmpty(mobile)) {
	    ToastUtils.show(context, "请输入好友手机号码");
	    return;
	}
	// Requires exactly 11 characters.
	if (mobile.length() != 11 || mobile.length() > 11) {
	    ToastUtils.show(context, "请输入正确的手机号码");
	    return;
	}
	// Falls back to the custom field's text when no amount is recorded.
	if (!TextUtils.isEmpty(countInput.getText().toString()) && selectedScore == 0) {
	    selectedScore = Integer.parseInt(countInput.getText().toString());
	}
	if (selectedScore == 0) {
	    if (optType == 1) {
		ToastUtils.show(context, "请输入赠送的云币数量");
	    } else {
		ToastUtils.show(context, "请输入索取的云币数量");
	    }
	    return;
	}
	// Amounts must be multiples of 10: 30 passes, 25 is rejected.
	if (selectedScore != 0 && selectedScore % 10 != 0) {
	    ToastUtils.show(context, "请填10的整数倍");
	    return;
	}
	if (selectedScore > maxSingleScore) {
	    if (optType == 1) {
		ToastUtils.show(context, "单次赠送不能超过" + maxSingleScore + "云币哦");
	    } else {
		ToastUtils.show(context, "单次索取不能超过" + maxSingleScore + "云币哦");
	    }
	    return;
	}
	// A gift is checked against the user's own balance, a request against the friend's balance
	// passed in the "score" extra. If that extra is missing it defaults to 0, so every request is
	// refused here.
	if (optType == 1) {
	    int score = AccountManager.getInstance(context).getScore();
	    if (score < selectedScore) {
		ToastUtils.show(context, "您的云币数量不足");
		return;
	    }
	} else {
	    int score = getIntent().getIntExtra("score", 0);
	    if (score < selectedScore) {
		ToastUtils.show(context, "对方的云币数量不足");
		return;
	    }
	}
	// A fixed ceiling checked after the configurable cap; an amount must pass both.
	if (selectedScore > 9999) {
	    if (optType == 1) {
		ToastUtils.show(context, "赠送的云币数量过多");
	    } else {
		ToastUtils.show(context, "索取的云币数量过多");
	    }
	    return;
	}
	String message = messageInput.getText().toString().trim();
	// A missing desUserId extra reads as 0 and stops the submission.
	int desUserId = getIntent().getIntExtra("desUserId", 0);
	if (desUserId == 0) {
	    ToastUtils.show(context, "请选择目标好友");
	    return;
	}
	// This is the only request the screen sends, so the callbacks do not check the request code.
	ServerRequest request = new ServerRequest(context, 16, this);
	Map params = new HashMap();
	params.put("type", optType);
	params.put("desUserId", desUserId);
	params.put("desMobile", desMobile);
	params.put("score", selectedScore);
	params.put("message", message);
	request.request("FriendScoreTrade", R.string.in_sending, params);
	// Counted when the request is sent, before its outcome is known.
	if (optType == 1) {
	    StatAgent.onEvent(context, "send_score_request_count");
	} else {
	    StatAgent.onEvent(context, "get_score_request_count");
	}
    }

    @Override
    public void onSuccess(int requestCode, ApiResponse response) {
	if (!destroyed) {
	    // Only a gift rebuilds the balance title from AccountManager, just before the screen
	    // closes.
	    if (optType == 1) {
		titleView.setText("尊敬的" + userInfo.getUserType() + "用户,您共有"
		    + userInfo.getScore());
	    }
	    ToastUtils.showSuccess(context, "消息发送成功,请等待对方处理");
	    finish();
	}
    }

    @Override
    public void onError(int requestCode, int errorCode, String errorMsg) {
	if (!destroyed) {
	    ToastUtils.show(context, errorMsg);
	}
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	mobileView = null;
	countInput = null;
	messageInput = null;
	optType = 0;
	desMobile = null;
	userInfo = null;
    }
}
