/*
 * Sends the Baidu push broadcasts to the application and checks how the app's receiver reacts. A
 * bind reports its channel to the test server's account, but only when the channel changes.
 * Messages become notifications whose content intent opens a screen chosen by message and redirect
 * type, and some of them leave a report in pushRecords. Type 99 and type 100 messages send a
 * flow-refresh broadcast instead. The helpers build the intents, and the two readers return what
 * Robolectric recorded for notifications and broadcasts.
 */
package com.ixdera.share.reciver;

import static com.ixdera.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;

import com.ixdera.TestServer;
import com.ixdera.preference.Preferences;
import com.ixdera.preference.Preferences.PrefKey;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

	private Application app;

	@Before
	public void setUp() {
		login();
		app = RuntimeEnvironment.getApplication();
	}

	private void bind(String channel, String user) {
		// No "error_msg" extra is put, so the receiver sees error code 0, a successful bind.
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.RECEIVE").putExtra("method", "method_bind")
				.putExtra("channel_id", channel).putExtra("user_id", user));
	}

	private void push(int msgType, int redirectType, int id, int sendType, int needReport) throws Exception {
		// The custom fields travel as a JSON string nested under "custom_content" inside
		// "message_string", not in the separate custom-content extra.
		JSONObject custom = new JSONObject().put("msgType", msgType).put("redirectType", redirectType).put("id", id)
				.put("sendType", sendType).put("needReport", needReport).put("url", "").put("title", "推送" + id)
				.put("content", "内容");
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message_string",
				new JSONObject().put("custom_content", custom.toString()).toString()));
		await(() -> true);
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private Intent opens(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	private int flowRefreshes() {
		int n = 0;
		// Every broadcast the app sent is scanned, including the test's own push intents, but only
		// the refresh action is counted.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			n += "receiver.llyun.flow.refresh".equals(i.getAction()) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void bindReportsTheAccountOnce() throws Exception {
		// This is the server's live account object, so each await below sees changes made by the
		// app's requests.
		JSONObject account = TestServer.state().account();
		bind("c1", "u1");
		await(() -> "c1".equals(account.optString("pushChannel")));
		// Clearing the field makes a second report visible; after the same channel is bound again,
		// the field must stay empty.
		account.put("pushChannel", "");
		bind("c1", "u1");
		// The check here is that something does not happen, so the test waits a while before
		// asserting that no report arrived.
		Thread.sleep(300);
		await(() -> true);
		assertEquals("", account.optString("pushChannel"));
		bind("c2", "u1");
		await(() -> "c2".equals(account.optString("pushChannel")));
	}

	@Test
	public void pushShowsNotificationsThatOpenTheRightScreenReportsAndRefreshesFlow() throws Exception {
		// Arguments are msgType 1, redirectType 3, id 9, sendType 2 and needReport 1. The result
		// is a detail-screen notification carrying msgId 9, plus one report record.
		push(1, 3, 9, 2, 1);
		assertEquals(1, notifications().size());
		Intent open = opens(notifications().get(0));
		assertEquals("activity.llyun.notifidetailactivity", open.getAction());
		assertEquals(9, open.getIntExtra("msgId", 0));
		JSONArray records = TestServer.state().list("pushRecords");
		await(() -> records.length() == 1);
		assertEquals(9, records.getJSONObject(0).getInt("msgId"));

		push(4, 1, 30, 1, 1);
		assertEquals("activity.llyun.messagelistactivity", opens(notifications().get(1)).getAction());
		push(1, 2, 31, 1, 0);
		assertEquals("activity.llyun.buyviewactivity", opens(notifications().get(2)).getAction());
		// Only push 9 has left a record; push 30 also had needReport 1, but with sendType 1.
		assertEquals(1, records.length());

		assertEquals(0, flowRefreshes());
		// Type 100 brings a refresh broadcast but no notification, so the count stays at 3.
		push(100, 0, 40, 1, 0);
		assertEquals(1, flowRefreshes());
		assertEquals(3, notifications().size());
		new Preferences(app).putBoolean(PrefKey.IS_REC_NOTIFY.name(), false);
		push(99, 3, 41, 1, 0);
		push(1, 3, 42, 1, 0);
		// The second refresh comes from type 99, since the earlier type 1 pushes refreshed
		// nothing. With IS_REC_NOTIFY off, neither push adds a notification.
		assertEquals(2, flowRefreshes());
		assertEquals(3, notifications().size());
	}
}
