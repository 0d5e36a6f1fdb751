/*
 * Stand-in for com.baidu.frontia.api.FrontiaPushMessageReceiver of Baidu Frontia push (not served by
 * any registry). A BroadcastReceiver that hands the push broadcasts' extras to the abstract
 * callbacks. Broadcasts and their extras (all extras optional; a missing int is 0, a missing list
 * is empty):
 *   com.baidu.android.pushservice.action.RECEIVE: "method" names the call that ended and
 *     "error_msg" (int) is its error code (0 = success), "request_id" (String); then
 *     method_bind       -> onBind(errorCode, "app_id", "user_id", "channel_id", requestId)
 *     method_unbind     -> onUnbind(errorCode, requestId)
 *     method_set_tags   -> onSetTags(errorCode, "success_tags", "fail_tags", requestId)
 *     method_del_tags   -> onDelTags(errorCode, "success_tags", "fail_tags", requestId)
 *     method_list_tags  -> onListTags(errorCode, "tags", requestId)
 *     (the tag lists are String ArrayList extras)
 *   com.baidu.android.pushservice.action.MESSAGE: "message_string", "extra_extra_custom_content"
 *     -> onMessage(message, customContentString)
 *   com.baidu.android.pushservice.action.notification.CLICK: "notification_title",
 *     "notification_content", "extra_extra_custom_content"
 *     -> onNotificationClicked(title, description, customContentString)
 */
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_NOTIFICATION_CLICK =
            "com.baidu.android.pushservice.action.notification.CLICK";

    public abstract void onBind(Context context, int errorCode, String appid, String userId,
            String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags,
            List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags,
            List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags,
            String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String custom = intent.getStringExtra("extra_extra_custom_content");
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra("message_string"), custom);
        } else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra("notification_title"),
                    intent.getStringExtra("notification_content"), custom);
        } else if (ACTION_RECEIVE.equals(action)) {
            String method = intent.getStringExtra("method");
            int errorCode = intent.getIntExtra("error_msg", 0);
            String requestId = intent.getStringExtra("request_id");
            if ("method_bind".equals(method)) {
                onBind(context, errorCode, intent.getStringExtra("app_id"),
                        intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"), requestId);
            } else if ("method_unbind".equals(method)) {
                onUnbind(context, errorCode, requestId);
            } else if ("method_set_tags".equals(method)) {
                onSetTags(context, errorCode, list(intent, "success_tags"), list(intent, "fail_tags"),
                        requestId);
            } else if ("method_del_tags".equals(method)) {
                onDelTags(context, errorCode, list(intent, "success_tags"), list(intent, "fail_tags"),
                        requestId);
            } else if ("method_list_tags".equals(method)) {
                onListTags(context, errorCode, list(intent, "tags"), requestId);
            }
        }
    }

    private static List<String> list(Intent intent, String name) {
        ArrayList<String> values = intent.getStringArrayListExtra(name);
        return values != null ? values : new ArrayList<String>();
    }
}
