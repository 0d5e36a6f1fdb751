/*
 * Tests of the in-app web page screen, built before each test for message 7 with a session URL and
 * a return index. The tests cover the URL rewritten with the account's session, marking the
 * message read, the dbz JavaScript bridge for sharing and adding score, the return to the inbox,
 * and foreign URLs handed off to a browser. They also check that a new intent marks its own
 * message read and that a verification code from an incoming SMS is passed to the page.
 */
package com.ixdera.share.activity.common;

import static com.ixdera.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.*;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdera.TestServer;
import com.ixdera.account.AccountManager;
import com.ixdera.util.Crypto;
import com.tele.nj.llyun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	/** The phone's SMS store: the newest inbox message. */
	public static class Sms extends ContentProvider {
		/**
		 * Static, so each test sets the message before notifying a change, and the provider
		 * instance created by Robolectric sees it.
		 */
		static String address, body;

		public boolean onCreate() { return true; }
		/**
		 * Ignores the URI, projection and selection and always returns a single row holding the
		 * current address and body.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { "address", "body" });
			c.addRow(new Object[] { address, body });
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private org.robolectric.android.controller.ActivityController<WebViewActivity> c;
	private WebViewActivity a;
	private WebView web;

	@Before
	public void setUp() {
		login();
		// The extras give the message id 7, the title, and clickIndex 6, which the back button
		// sends to the inbox.
		c = Robolectric.buildActivity(WebViewActivity.class, new Intent("activity.llyun.buyviewactivity")
				.putExtra("url", "http://127.0.0.1:18080/page?sessionid=abc&x=1").putExtra("msgId", 7)
				.putExtra("sendType", 2).putExtra("titleDes", "活动公告").putExtra("redirectFlag", 1)
				.putExtra("clickIndex", 6)).setup();
		a = c.get();
		web = (WebView) a.findViewById(R.id.content_view);
	}

	@Test
	public void loadsWithSessionMarksReadSharesAddsScoreAndReturnsToInbox() throws Exception {
		// The sessionid abc is replaced by the upper-case digest of the account's mobile number
		// followed by abc, and the mobile parameter is inserted before the remaining x=1.
		assertEquals("http://127.0.0.1:18080/page?sessionid=" + Crypto.digest("13812345678abc").toUpperCase()
				+ "&mobile=13812345678&x=1", shadowOf(web).getLastLoadedUrl());
		assertEquals("活动公告", ((TextView) a.findViewById(R.id.top_view)).getText().toString());
		// Only bit 1 of the message status is tested, so any other status bits may be set as well.
		await(() -> (TestServer.state().find("messages", "id", 7).optInt("status") & 1) == 1);

		WebViewActivity.DemoJavaScriptInterface js = (WebViewActivity.DemoJavaScriptInterface) shadowOf(web)
				.getJavascriptInterface("dbz");
		js.share(5, 201, "标题", "内容", "http://u", "");
		// The bridge call starts the share dialog asynchronously, so the test waits until an
		// activity has been started.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent share = started();
		assertEquals("activity.llyun.sharedialogactivity", share.getAction());
		assertEquals(201, share.getIntExtra("sourceCode", 0));
		assertEquals(5, share.getIntExtra("id", 0));

		int before = AccountManager.getInstance(a).getScore();
		js.addScore(30, 7);
		// A second addScore for the same id adds nothing, so the score rises by 30 only once.
		js.addScore(30, 7);
		assertEquals(before + 30, AccountManager.getInstance(a).getScore());

		a.findViewById(R.id.backView).performClick();
		Intent back = started();
		assertEquals("activity.llyun.messagelistactivity", back.getAction());
		assertEquals(6, back.getIntExtra("clickIndex", 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void scriptBridgesOnlyOnTheAppsOwnPages() {
		// A foreign URL is taken away from the WebView (true is returned) and opened in a browser
		// through ACTION_VIEW.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/x"));
		Intent out = started();
		assertEquals(Intent.ACTION_VIEW + " http://example.com/x", out.getAction() + " " + out.getDataString());

		WebViewActivity ad = Robolectric.buildActivity(WebViewActivity.class, new Intent("activity.llyun.buyviewactivity")
				.putExtra("url", "http://example.com/ad/1")).setup().get();
		WebView adWeb = (WebView) ad.findViewById(R.id.content_view);
		assertEquals("http://example.com/ad/1", shadowOf(adWeb).getLastLoadedUrl());
		// A page outside the test server's host gets no dbz bridge.
		assertNull(shadowOf(adWeb).getJavascriptInterface("dbz"));
	}

	@Test
	public void aNewIntentOpensItsOwnMessageAndOnlyBackLeaves() {
		// A key other than back leaves the screen open.
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(a.isFinishing());
		c.newIntent(new Intent("activity.llyun.buyviewactivity").putExtra("url", "http://127.0.0.1:18080/page?x=2")
				.putExtra("msgId", 9).putExtra("sendType", 2));
		// The new intent's message, id 9, is marked read the same way as message 7 was.
		await(() -> (TestServer.state().find("messages", "id", 9).optInt("status") & 1) == 1);
	}

	@Test
	public void readsTheCodeFromAnIncomingSmsIntoThePage() {
		Robolectric.setupContentProvider(Sms.class, "sms");
		Sms.address = "10086";
		Sms.body = "话费余额12元";
		a.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		await(() -> true);
		// The first message has a sender and body that do not match, so the page must not receive
		// a javascript call.
		assertFalse(shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
		Sms.address = "+861065921865";
		Sms.body = "您的验证码是5678";
		a.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
		// Both the extracted code 5678 and the full message body are passed to the page's
		// onShortMessage.
		assertEquals("javascript:onShortMessage('5678','您的验证码是5678')", shadowOf(web).getLastLoadedUrl());
	}
}
