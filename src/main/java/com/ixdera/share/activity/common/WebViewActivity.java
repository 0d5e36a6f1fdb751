package com.ixdera.share.activity.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdera.account.AccountManager;
import com.ixdera.config.ConfigManager;
import com.ixdera.parser.ServerRequest;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.sms.SmsObserver;
import com.ixdera.util.Crypto;
import com.ixdera.util.NotificationHelper;
import com.tele.nj.llyun.R;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView, 用来显示各种网页
 */
@SuppressWarnings("deprecation")
@SuppressLint("DefaultLocale")
public class WebViewActivity extends BaseNormalActivity implements
        View.OnClickListener, RequestCallback, SmsObserver.Callback {

    private String url;
    String imgPath;
    private WebView webView;
    private boolean finishFlag;
    private TextView titleView;
    private SmsObserver smsObserver;
    private Intent intent;
    private int msgId, clickIndex, status, lastScoredMsgId;
    private boolean newIntentReceived;
    ProgressBar progressBar;

    @SuppressLint({ "JavascriptInterface", "DefaultLocale" })
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_view_layout);
        pageName = "WebViewActivity";
        intent = getIntent();
        readIntentExtras();
        initViews();
        refresh();
    }

    private void refresh() {
        if (msgId != 0) {
            clickIndex = intent.getIntExtra("clickIndex", 0);
            int msgType = intent.getIntExtra("sendType", 0);
            int msgStatus = intent.getIntExtra("msgStatus", 0);
            titleView.setText(intent.getStringExtra("titleDes"));
            loadWebPage();
            if (status == 0) {
                markRead();
                progressBar.setVisibility(View.VISIBLE);
            }
            if (msgType == 2 && msgStatus != 1) {
                AccountManager.getInstance(this.context).updateUnread(msgId, -1);
            }
        } else {
            loadWebPage();
        }
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.content_view);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_view);
        titleView = (TextView) findViewById(R.id.top_view);
        titleView.setText(intent.getStringExtra("titleDes"));
        findViewById(R.id.backView).setOnClickListener(this);
    }

    private void readIntentExtras() {
        msgId = intent.getIntExtra("msgId", 0);
        status = intent.getIntExtra("status", 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.intent = intent;
        readIntentExtras();
        newIntentReceived = true;
        refresh();
    }

    private void markRead() {
        ServerRequest request = new ServerRequest(this, 20, this);
        Map<String, Integer> params = new HashMap<String, Integer>();
        params.put("id", msgId);
        request.request("MessageReadAllPost", 0, params);
    }

    @SuppressLint({ "SetJavaScriptEnabled", "DefaultLocale",
            "JavascriptInterface" })
    private void loadWebPage() {
        url = intent.getStringExtra("url");
        imgPath = intent.getStringExtra("imgPath");
        String mobile = AccountManager.getInstance(context).getMobile();
        // 带参数的地址：用手机号重新计算 sessionid，并追加手机号
        if (url.contains("?")) {
            int index = url.indexOf("sessionid=");
            if (index != -1) {
                int endIndex = url.length();
                for (int i = index; i < url.length(); i++) {
                    if (url.charAt(i) == '&') {
                        endIndex = i;
                        break;
                    }
                }
                String currentString = url.substring(index, endIndex);
                String preSessionStr = currentString
                        .substring(currentString.indexOf("=") + 1);
                String sessionStr = null;
                try {
                    sessionStr = Crypto.digest(mobile + preSessionStr)
                            .toUpperCase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                url = url.replace(currentString, "sessionid=" + sessionStr
                        + "&mobile=" + mobile);
            } else {
                url = url + "&mobile=" + mobile;
            }
        }

        WebSettings webSettings = webView.getSettings();
        webSettings
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setJavaScriptEnabled(true);
        // 设置为不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        // The script bridges are only for the app's own pages (the server's host); a link from
        // such a page to another site opens outside.
        if (isAppPage(url)) {
            webView.addJavascriptInterface(new JSInterface(this), "Ajax");
            webView.addJavascriptInterface(new DemoJavaScriptInterface(), "dbz");
        } else {
            webView.removeJavascriptInterface("Ajax");
            webView.removeJavascriptInterface("dbz");
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isAppPage(WebViewActivity.this.url) && !isAppPage(url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                progressBar.setVisibility(View.VISIBLE);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(url);
        
		unregisterSmsObserver();
		smsObserver = new SmsObserver(new Handler(), context,
						"10690045,1065921865,1065905521867,106592291", this);
		getContentResolver().registerContentObserver(
								Uri.parse("content://sms/"), true,
								smsObserver);
    }

    // 监控back按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (finishFlag) {
            finish();
        } else {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()
                    && event.getRepeatCount() == 0) {
                webView.goBack();
                return true;
            } else {
                goBack();
            }
        }
        return false;
    }

    private boolean isAppPage(String address) {
        String host = Uri.parse(address).getHost();
        return host != null && host.equalsIgnoreCase(
                Uri.parse(ConfigManager.getInstance(context).getServerUrl()).getHost());
    }

    public void goBack() {
        int type = intent.getIntExtra("redirectFlag", 0);
        if (type == 2) {
            startActivity(new Intent("activity.llyun.home"));
        } else if (type == 1) {
            Intent intent = new Intent("activity.llyun.messagelistactivity");
            intent.putExtra("clickIndex", clickIndex);
            intent.putExtra("isRefresh", true);
            intent.putExtra("redirectType", 2);
            startActivity(intent);
        } else {
            if (newIntentReceived) {
                startActivity(new Intent("activity.llyun.home"));
            }
            finish();
        }
        finish();
    }

    // 通过javascript回调android端功能
    final class DemoJavaScriptInterface {
        @JavascriptInterface
        public void share(final int objId, final int sourceType,
                final String title, final String content, final String url,
                final String picUrl) {
            Handler handler = new Handler();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (!TextUtils.isEmpty(picUrl)) {
                        imgPath = picUrl;
                    }
                    Intent intent = new Intent("activity.llyun.sharedialogactivity");
                    intent.putExtra("dlgTitle", "分享");
                    intent.putExtra("title", title);
                    intent.putExtra("content", content);
                    intent.putExtra("imgPath", imgPath);
                    intent.putExtra("objName", "");
                    intent.putExtra("url", url);
                    intent.putExtra("sourceCode", sourceType);
                    intent.putExtra("id", objId);
                    startActivity(intent);
                    WebViewActivity.this.overridePendingTransition(
                            R.anim.dialog_enter, 0);
                }
            });

        }

        @JavascriptInterface
        public void addScore(int score, int msgid) {
            if (lastScoredMsgId == msgid) {
                return;
            } else {
                lastScoredMsgId = msgid;
            }
            finishFlag = true;
            AccountManager.getInstance(WebViewActivity.this.context).addScore(score);
            NotificationHelper.notifyScore(WebViewActivity.this.context, score);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.loadUrl("about:blank");
            setContentView(new FrameLayout(this));
            webView = null;
        }
        url = null;
        intent = null;
        imgPath = null;
        progressBar = null;
        unregisterSmsObserver();
    }

	private void unregisterSmsObserver() {
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}
	}

    @Override
    public void onSuccess(int transID, ApiResponse resp) {
    }

    @Override
    public void onError(int transID, int errorType, String errorDesc) {

    }

    public class JSInterface {

        public JSInterface(Context context) {
        }

        public void send(final String message) {
            Thread t = new Thread() {
                public void run() {
                };
            };
            t.start();
        }

    }

    /* 点击事件处理 */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backView:
                goBack();
                break;
        }

    }

    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                String contentDisposition, String mimetype, long contentLength) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }

    }

	@Override
	public void onSmsReceived(String message) {
		if(!TextUtils.isEmpty(message)&&webView!=null){
			String code=message.substring(message.length()-4, message.length());
			webView.loadUrl("javascript:onShortMessage('"+escapeJs(code) +"','"+escapeJs(message)+"')");
		}
		unregisterSmsObserver();
	}

	// 转义短信内容，防止引号等字符破坏脚本
	private static String escapeJs(String text) {
		return text.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}
}
