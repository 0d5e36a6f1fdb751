/*
 * Handles callbacks from the Frontia push service. On a successful bind it stores the channel and
 * user ids through PushAccountStore and, only if saving succeeds, reports them to the server.
 * Pass-through messages are parsed as nested JSON and then trigger a flow refresh through
 * FlowReceiver, a notification, or both, with sendType 2 messages marked unread and optionally
 * reported. The receiver passes itself as the RequestCallback for both server requests, whose
 * handlers are empty.
 */
package com.ixdera.share.reciver;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.account.AccountManager;
import com.ixdera.parser.ServerRequest;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.PushMessage;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.preference.Preferences;
import com.ixdera.preference.Preferences.PrefKey;
import com.ixdera.util.Logger;
import com.ixdera.util.NotificationFactory;
import com.ixdera.util.NotificationHelper;
import com.ixdera.share.activity.base.BaseActivity;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息
 * 
 */
public class PushMessageReceiver extends FrontiaPushMessageReceiver implements RequestCallback {

	/** TAG to Log */
	public static final String TAG = PushMessageReceiver.class.getSimpleName();


	/**
	 * 绑定结果回调，成功时保存channelId和userId，保存成功后上报服务器
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id
	 * @param userId
	 *            应用user id
	 * @param channelId
	 *            应用channel id
	 * @param requestId
	 *            请求id
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		Logger.debug("log", "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId);
		// Error code 0 is success; any other code leaves the stored push account untouched and
		// sends nothing.
		if (errorCode == 0) {
			boolean isSave	= PushAccountStore.save(context, channelId, userId);
			Logger.debug("log", "isSave" + isSave);
			if (isSave) {
				// The request is given the static BaseActivity.appContext rather than the context
				// passed to onBind.
				reportAccount(channelId, userId, BaseActivity.appContext);
			}
		}
	}

	/**
	 * 透传消息的处理方法
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		Logger.debug("log", messageString);
		// Only the message body is parsed; customContentString is logged and not used further.
		handleCustomMessage(context, message);
	}

	/**
	 * 通知点击的处理方法，只记录日志
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		Logger.debug("log", notifyString);
	}

	/**
	 * setTags() 的回调函数，不做处理
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
	}

	/**
	 * delTags() 的回调函数，不做处理
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
	}

	/**
	 * listTags() 的回调函数，不做处理
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
	}

	/**
	 * 解绑回调，只记录日志
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param requestId
	 *            请求id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Logger.debug("log", responseString);
	}


	/**
	 * 透传消息，处理特定消息
	 * @param context
	 * @param customStr
	 * @description msgType为100时只刷新流量；为99时刷新流量并继续按通知处理
	 * @description sendType为2时记录消息，needReport为1时上报
	 */
	private void handleCustomMessage(Context context, String customStr) {
		// Null or empty messages are dropped before JSON parsing.
		if (TextUtils.isEmpty(customStr)) {
			return ;
		}
		try {
			JSONObject json		= new JSONObject(customStr);
			// getString throws JSONException when custom_content is absent, and the catch below
			// only prints the stack trace, so such a message has no effect.
			String customString	= json.getString("custom_content");
			if (TextUtils.isEmpty(customString)) {
				return ;
			}
			// custom_content holds JSON as a string value, so it is parsed a second time.
			JSONObject theJson	= new JSONObject(customString);
			int msgType	= theJson.getInt("msgType");
			// Type 100 only refreshes. Type 99 refreshes and then continues into notification
			// handling like any other type. For example, type 99 with sendType 1 both refreshes
			// and shows a notification.
			if (msgType == 100) {
				Logger.info("log", "收到流量更新消息");
				FlowReceiver.sendRefresh(context);
			} else {
				if (msgType == 99) {
					Logger.info("log", "收到流量更新消息");
					FlowReceiver.sendRefresh(context);
				}
				// The setting defaults to true, so notifications show unless turned off. The
				// refresh for type 99 above happens whatever this setting is.
				boolean isReceNotify		= new Preferences(context).getBoolean(PrefKey.IS_REC_NOTIFY.name(), true);
				if (isReceNotify) {
					// needReport and sendType are read for every sendType, so if either key is
					// missing the exception skips the notification entirely.
					int needReport	= theJson.getInt("needReport");
					int sendType	= theJson.getInt("sendType");
					// For sendType 2, after the notification the message id is marked unread with
					// updateUnread(id, 1), and it is reported through PushRecord only when
					// needReport is 1.
					if (sendType == 2) {
						int id	= theJson.getInt("id");
						showNotification(theJson, context);
						AccountManager.getInstance(context).updateUnread(id, 1);
						if (needReport == 1) {
							reportMessageRecord(BaseActivity.appContext, id);
						}
					} else {
						showNotification(theJson, context);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a PushMessage from id, msgType, redirectType and url, then passes title, content and
	 * an intent from NotificationFactory to NotificationHelper. A missing key ends it in its own
	 * catch, so for sendType 2 the unread update and report still run after a failed notification.
	 */
	private void showNotification(JSONObject theJson, Context context) {
		try {
			PushMessage message	= new PushMessage();
			message.setId(theJson.getInt("id"));
			message.setMsgType(theJson.getInt("msgType"));
			message.setRedirectType(theJson.getInt("redirectType"));
			message.setUrl(theJson.getString("url"));
			String title	= theJson.getString("title");
			String content	= theJson.getString("content");
			NotificationHelper.show(context, title, content,
					NotificationFactory.createIntent(context, message, title, theJson.getInt("sendType")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 上报推送的channel和machine
	 * @param channel
	 * @param machine
	 * @param context
	 * @apiName CustomerPushAccountPost
	 */
	private void reportAccount(String channel, String machine, Context context) {
		// The push userId is sent under the machine key. Request type 19 tags this call for the
		// RequestCallback, which is this receiver.
		ServerRequest request	= new ServerRequest(context, 19, this);
		Map<String, Object> params	= new HashMap<String, Object>();
		params.put("channel", channel);
		params.put("machine", machine);
		request.request("CustomerPushAccountPost", 0, params);
	}

	/**
	 * Results of both server requests arrive here and are discarded.
	 */
	@Override
	public void onSuccess(int requestType, ApiResponse response) {

	}
	@Override
	public void onError(int requestType, int errorCode, String message) {

	}

	/**
	 * @param sysMsgId
	 * @description 上报推送消息记录
	 */
	private void reportMessageRecord(Context context, int sysMsgId) {
		// Request type 27 sends the message id under msgId, and its result goes to the same empty
		// handlers as reportAccount.
		ServerRequest request	= new ServerRequest(context, 27, this);
		Map<String, Object> params	= new HashMap<String, Object>();
		params.put("msgId", sysMsgId);
		request.request("PushRecord", 0, params);
	}
}
