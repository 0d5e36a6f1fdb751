package com.ixdera.share.activity.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.account.AccountManager;
import com.ixdera.parser.MessageDetail;
import com.ixdera.parser.MessageDetailRequest;
import com.ixdera.parser.SimpleResultRequest;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息详情
 * 
 */
@SuppressLint( "SimpleDateFormat" )
public class NotifiDetailsActivity extends BaseNormalActivity implements
        View.OnClickListener, RequestCallback {
    private TextView titleView = null;
    private TextView contentView = null;
    private TextView timeView = null;
    private TextView messageView = null;
    private LinearLayout messageLayout = null;
    private Button ledBeansButton;
    private Intent intent;
    private int msgId, sendType, clickIndex, msgStatus, status, dealStatus;
    private boolean showLedBeans, newIntentReceived;

    Html.ImageGetter imageGetter = new NotifiImageGetter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifi_detail_layout);
        pageName = "NotifiDetailsActivity";
        intent = getIntent();
        TextView title = (TextView) findViewById(R.id.the_title_bar_text_id);
        title.setText("消息");
        titleView = (TextView) findViewById(R.id.notificat_title_view);
        contentView = (TextView) findViewById(R.id.notifi_content_view);
        timeView = (TextView) findViewById(R.id.notificat_time_view);
        messageView = (TextView) findViewById(R.id.message_view);
        ledBeansButton = (Button) findViewById(R.id.led_beans_btn);
        messageLayout = (LinearLayout) findViewById(R.id.message_layout);
        ledBeansButton.setOnClickListener(this);
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
    }

    private void showDetail() {
        readIntentExtras();
        if (sendType == 2 && msgStatus != 1) {
            AccountManager.getInstance(context).updateUnread(msgId, -1);
        }
        if (sendType == 2) {
            requestDetail();
        } else {
            if (msgId != 0 && status == 0) {
                requestDetail();
            } else {
                String content = intent.getStringExtra("content");
                String titleDes = intent.getStringExtra("titleDes");
                String createTime = intent.getStringExtra("createTime");
                String message = intent.getStringExtra("message");
                titleView.setText(titleDes);
                contentView.setText(Html.fromHtml(content, imageGetter, null));
                timeView.setText(createTime);
                if (!TextUtils.isEmpty(message)) {
                    messageLayout.setVisibility(View.VISIBLE);
                    messageView.setText(message);
                }
            }
            if (showLedBeans) {
                ledBeansButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void readIntentExtras() {
        msgId = intent.getIntExtra("msgId", 0);// 消息ID
        clickIndex = intent.getIntExtra("clickIndex", -1);// 消息在列表中被点击的位置
        sendType = intent.getIntExtra("sendType", 0);
        msgStatus = intent.getIntExtra("msgStatus", 0);
        status = intent.getIntExtra("status", 0);
        showLedBeans = intent.getBooleanExtra("isShow", false);
        dealStatus = intent.getIntExtra("dealStatus", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDetail();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.intent = intent;
        newIntentReceived = true;
    }

    private void pushScore() {
        SimpleResultRequest request = new SimpleResultRequest(context,
                1, this);
        Map<String, Integer> keyValMap = new HashMap<String, Integer>();
        keyValMap.put("msgId", msgId);
        request.request("MessagePushScore",
                R.string.in_dd_message, keyValMap);
    }

    private void requestDetail() {
        MessageDetailRequest request = new MessageDetailRequest(
                context, 2, this);
        Map<String, Integer> keyValMap = new HashMap<String, Integer>();
        keyValMap.put("msgId", msgId);
        request.request("MessageDetail",
                R.string.load_default, keyValMap);
    }

    private void exitPage() {
        if (clickIndex == -1) {
            startActivity(new Intent("activity.llyun.home"));
            finish();
        } else if (clickIndex == -2) {
            if (newIntentReceived) {
                startActivity(new Intent("activity.llyun.home"));
            }
            finish();
        } else {
            Intent intent = new Intent("activity.llyun.messagelistactivity");
            intent.putExtra("clickIndex", clickIndex);
            intent.putExtra("dealStatus", dealStatus);
            intent.putExtra("isRefresh", true);
            intent.putExtra("redirectType", 3);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控back按键
            exitPage();
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_btn_id:
                exitPage();
                break;
            case R.id.led_beans_btn:
                pushScore();
                break;
        }

    }

    @Override
    public void onSuccess(int reqType, ApiResponse resp) {
        if (destroyed) {
            return;
        }
        switch (reqType) {
            case 1: {
                dealStatus = 1;
                ToastUtils.show(context, (String) resp.getData());
                exitPage();
                break;
            }
            case 2: {
                MessageDetail messageDetail = (MessageDetail) resp.getData();
                fillViews(messageDetail.getTitle(), messageDetail.getContent(),
                        messageDetail.getCreateTime(), messageDetail.getMessage());
                if (messageDetail.getDealStatus() == 0
                        && messageDetail.getScore() > 0) {
                    ledBeansButton.setVisibility(View.VISIBLE);
                }
                break;
            }
        }

    }

    @Override
    public void onError(int reqType, int errorType, String message) {
        if (destroyed) {
            return;
        }
        ToastUtils.show(context, message);
    }

    private void fillViews(String title, String content, String time,
            String message) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(Html.fromHtml(content, imageGetter, null));
        }
        if (!TextUtils.isEmpty(time)) {
            timeView.setText(time);
        }
        if (!TextUtils.isEmpty(message)) {
            messageLayout.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

   
}
