/*
 * Robolectric tests that send requests through BaseRequest to the local test server. They check
 * the parsed Response envelope, the codes and messages passed to onError, the network status when
 * no server runs, the progress dialog's lifetime, and a null callback. setUp restarts and reloads
 * the server, so every test starts from the data file.
 */
package com.ixdera.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.ixdera.TestServer;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.tele.nj.llyun.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** The wire of BaseRequest: the answer envelope, the error paths and the progress dialog. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

	private Context ctx;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		TestServer.start();
	}

	/** Keeps the Response that BaseRequest makes of the answer. */
	static class Capture extends BaseRequest {
		/**
		 * The embedded Answer only signals completion so that await can be reused; its request
		 * code is always 0.
		 */
		final Answer done = new Answer();
		Response response;

		Capture(Context context) {
			super(context);
		}

		@Override
		public void onResponse(Response response) {
			// The response is stored before done is flagged, so a waiting caller always finds it
			// set.
			this.response = response;
			done.onSuccess(0, null);
		}

		@Override
		public void onFailure(int status) {
			// getErrorMessage turns a status into the text the app would show.
			done.onError(0, status, getErrorMessage(status));
		}
	}

	/**
	 * Sends one integer parameter and runs the main looper until either callback fires. On failure
	 * the returned Response is null.
	 */
	private Response answer(String api, String key, int value) {
		Capture capture = new Capture(ctx);
		Map<String, Integer> params = new HashMap<String, Integer>();
		params.put(key, value);
		capture.request(api, 0, params);
		capture.done.await();
		return capture.response;
	}

	@Test
	public void answerBecomesCodeMessageAndPayloadText() throws Exception {
		Response detail = answer("MessageDetail", "msgId", 1);
		assertEquals(0, detail.getCode());
		assertEquals(TestServer.state().list("messages").getJSONObject(0).getString("title"),
				new JSONObject(detail.getResult()).getString("title"));
		// For a plain-text payload, getBody and getData both equal the result string.
		assertEquals(detail.getResult(), detail.getBody());
		assertEquals(detail.getResult(), detail.getData());
		// An empty result is "", never null.
		assertEquals("", answer("FlowExchangeDetail", "id", 101).getResult());
		// A server refusal still arrives through onResponse, carrying the server's code and
		// message rather than a status.
		Response refused = answer("MessageDetail", "msgId", 999);
		assertEquals(1201, refused.getCode());
		assertEquals("消息不存在: 999", refused.getMessage());
	}

	@Test
	public void errorsReachOnErrorWithTheirMessage() {
		Answer unknown = new Answer();
		// An unknown API fails with code 1000, and the request code given to ServerRequest comes
		// back unchanged.
		unknown.via(new ServerRequest(ctx, 24, unknown), "NoSuchApi");
		assertTrue(unknown.failed);
		assertEquals(24, unknown.requestCode);
		assertEquals(1000, unknown.code);
		assertTrue(unknown.message.contains("NoSuchApi"));
		Answer missing = new Answer();
		// Sending FavoritePost with no parameters makes the server name the missing key.
		missing.via(new ServerRequest(ctx, 25, missing), "FavoritePost");
		assertEquals(1001, missing.code);
		assertEquals("缺少参数: favoriteId", missing.message);

		// A payload the parser cannot read: the tag parser given the gift list.
		Answer unreadable = new Answer();
		// A payload the parser cannot read gives code 10000.
		unreadable.via(new TagListRequest(ctx, 1, unreadable), "GiftList");
		assertEquals(10000, unreadable.code);
		assertEquals("数据解析失败", unreadable.message);
	}

	@Test
	public void noServerGivesANetworkStatus() {
		// Stopping the server leaves nothing listening on the port, so the request fails to
		// connect.
		TestServer.start().stop();
		// Lets the next TestServer.start() start a new server.
		System.getProperties().put("com.ixdera.TestServer.stop", "stopped");
		try {
			Answer offline = new Answer();
			offline.via(new MessageListRequest(ctx, 0, offline), "MessageList", "pageNo", 1);
			assertEquals(BaseRequest.STATUS_NETWORK_ERROR, offline.code);
			assertEquals("网络连接失败，请检查网络设置", offline.message);
		} finally {
			// The server is restarted even if an assertion fails, so later tests still find one.
			TestServer.start();
		}
	}

	@Test
	public void progressDialogShowsWhileTheCallRuns() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Answer read = new Answer();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", 2);
		// The progress dialog appears synchronously inside request(), before the answer comes
		// back, so the dialog can be checked before await.
		new ServerRequest(activity, 20, read).request("MessageReadAllPost", R.string.in_sending, params);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
		read.await();
		assertFalse(dialog.isShowing());
		// Bit 0 of a message's status marks it read.
		assertEquals(1, TestServer.state().find("messages", "id", 2).getInt("status") & 1);

		// After the reset, getLatestDialog returns null unless a new dialog is shown.
		ShadowDialog.reset();
		ServerRequest quiet = new ServerRequest(activity, 20, new Answer());
		quiet.setShowDialog(false);
		quiet.request("MessageReadAllPost", R.string.in_sending, params);
		assertNull(ShadowDialog.getLatestDialog());
		// settle waits for the quiet request's thread, so its reply does not run during a later
		// test.
		Answer.settle();
	}

	@Test
	public void nullCallbackIsTolerated() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("placeType", 1);
		params.put("place", 1);
		params.put("adId", 2);
		// Both a null callback and null params must go through without throwing.
		new ServerRequest(ctx, 24, null).request("AdClickRecord", 0, params);
		new ServerRequest(ctx, 24, null).request("AdClickRecord", 0, null);
		Answer.settle();
		// The click count is read only after settle has let both request threads finish.
		JSONObject ad = TestServer.state().obj("adPlaces").getJSONObject("1").getJSONArray("ads").getJSONObject(1);
		assertEquals(1, ad.getInt("clicks"));
	}
}
