/*
 * Performs one HTTP POST per request() call and routes its outcome back to the main thread.
 * request() builds the URL from the configured server address and the API name, encodes the params
 * plus the account token as a form, may show a progress dialog, and starts a daemon thread that
 * posts, reads and parses the code, message and result envelope. deliver() then dismisses the
 * dialog and calls onResponse or onFailure; a non-zero server code still arrives through
 * onResponse for subclasses to judge.
 */
package com.ixdera.parser.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixdera.account.AccountManager;
import com.ixdera.config.ConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One API call. request() posts the params (and the account's token) as form fields to the
 * server URL plus the API name on a background thread; the answer
 * {"code":int,"message":str,"result":...} comes back to onResponse on the main thread, a call
 * that could not be made comes back to onFailure with a status that getErrorMessage explains.
 */
public abstract class BaseRequest {

    /** The answer could not be read. */
    public static final int STATUS_PARSE_ERROR = 10000;
    /** The server could not be reached. */
    public static final int STATUS_NETWORK_ERROR = 10001;
    /** The server answered with an HTTP error. */
    public static final int STATUS_SERVER_ERROR = 10002;

    /**
     * Used for both the connect and the read timeout, in milliseconds; exceeding either raises an
     * IOException that becomes STATUS_NETWORK_ERROR.
     */
    private static final int TIMEOUT = 15000;

    private final Context ctx;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread finished the
     * request.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean showDialog = true;
    private ProgressDialog dialog;

    public BaseRequest(Context context) {
        this.ctx = context;
    }

    /**
     * Called on the main thread with the parsed envelope whenever the HTTP call returned 200 and
     * the JSON parsed, whatever its code.
     */
    public abstract void onResponse(Response response);

    public abstract void onFailure(int status);

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    /**
     * Maps the three STATUS constants to user-facing texts; any other status, for example 10003,
     * falls through to a generic text that includes the number.
     */
    public String getErrorMessage(int status) {
        switch (status) {
        case STATUS_PARSE_ERROR:
            return "数据解析失败";
        case STATUS_NETWORK_ERROR:
            return "网络连接失败，请检查网络设置";
        case STATUS_SERVER_ERROR:
            return "服务器繁忙，请稍后再试";
        default:
            return "请求失败(" + status + ")";
        }
    }

    /**
     * @param progressMessageId a string shown in a progress dialog while the call runs, or 0
     */
    public void request(String api, int progressMessageId, Map params) {
        final String url = ConfigManager.getInstance(ctx).getServerUrl() + api;
        final String form = buildForm(params);
        // The dialog is shown before the thread starts, so it is already up when an answer arrives
        // to dismiss it.
        showProgress(progressMessageId);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                post(url, form);
            }
        }, "request-" + api);
        thread.setDaemon(true);
        thread.start();
    }

    private String buildForm(Map params) {
        StringBuilder form = new StringBuilder();
        try {
            if (params != null) {
                for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
                    Map.Entry entry = (Map.Entry) it.next();
                    Object value = entry.getValue();
                    // Null values are sent as empty fields; for example {pageNo=2} with no token
                    // encodes to pageNo=2.
                    appendField(form, String.valueOf(entry.getKey()), value == null ? "" : value.toString());
                }
            }
            String token = AccountManager.getInstance(ctx).getAccessToken();
            // The token is added only when the account has one and the caller did not pass its own
            // token key, so the caller's value wins.
            if (!TextUtils.isEmpty(token) && (params == null || !params.containsKey("token"))) {
                appendField(form, "token", token);
            }
        } catch (IOException e) {
            // UTF-8 is always there.
        }
        return form.toString();
    }

    private static void appendField(StringBuilder form, String key, String value) throws IOException {
        if (form.length() > 0) {
            form.append('&');
        }
        // Key and value are both URL-encoded as UTF-8, so a space becomes + and an & inside a
        // value cannot split a field.
        form.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
    }

    /** Runs on the background thread. */
    private void post(String url, String form) {
        int status = 0;
        String text = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            // Any status other than 200 is treated as a server error, and the body is not read.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                text = read(conn.getInputStream());
            } else {
                status = STATUS_SERVER_ERROR;
            }
        } catch (IOException e) {
            status = STATUS_NETWORK_ERROR;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        Response response = null;
        if (status == 0) {
            try {
                // Only a 200 answer is parsed; a body that is not the expected JSON object becomes
                // STATUS_PARSE_ERROR.
                response = parse(text);
            } catch (JSONException e) {
                status = STATUS_PARSE_ERROR;
            }
        }
        deliver(response, status);
    }

    private static String read(InputStream in) throws IOException {
        // Bytes are collected first and decoded once, so a multi-byte UTF-8 character split across
        // two 4096-byte reads still decodes correctly.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    /** The payload is "result" as text: an object or array as its JSON, absent or null as "". */
    private static Response parse(String text) throws JSONException {
        // An empty body or a missing code throws JSONException; a missing message becomes empty
        // text.
        JSONObject json = new JSONObject(text);
        Object result = json.opt("result");
        // For example, a result of {"n":1} gives the payload {"n":1}, a string result gives that
        // string, and a null result gives an empty string.
        String payload = (result == null || result == JSONObject.NULL) ? "" : result.toString();
        return new Response(json.getInt("code"), json.optString("message", ""), payload);
    }

    private void deliver(final Response response, final int status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed before either callback runs, so a callback can open new
                // screens without it still showing.
                dismissProgress();
                if (response != null) {
                    onResponse(response);
                } else {
                    onFailure(status);
                }
            }
        });
    }

    private void showProgress(int messageId) {
        // No dialog is shown when the message id is 0, dialogs are switched off, the context is
        // not an activity, or the activity is finishing.
        if (messageId == 0 || !showDialog || !(ctx instanceof Activity) || ((Activity) ctx).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(ctx);
        dialog.setMessage(ctx.getString(messageId));
        dialog.setCancelable(false);
        dialog.show();
    }

    private void dismissProgress() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // The window is already gone with its activity.
            }
            dialog = null;
        }
    }
}
