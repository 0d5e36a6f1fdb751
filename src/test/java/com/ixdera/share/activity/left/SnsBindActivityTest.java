/*
 * Covers binding social accounts on the binding screen, with ShareSDK's static authResult choosing
 * how authorisation ends. setUp starts the server and the screen. tearDown puts authResult back to
 * complete, because the field is static and would otherwise carry into later tests.
 */
package com.ixdera.share.activity.left;

import static com.ixdera.Screens.*;
import static org.junit.Assert.*;

import cn.sharesdk.framework.ShareSDK;

import com.ixdera.TestServer;
import com.tele.nj.llyun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnsBindActivityTest {

	private SnsBindActivity activity;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		activity = start(SnsBindActivity.class, null);
	}

	@After
	public void tearDown() throws Exception {
		ShareSDK.authResult = ShareSDK.RESULT_COMPLETE;
	}

	@Test
	public void bindsTheAuthorisedNicknameForEachPlatform() throws Exception {
		// Each row holds a row id, the id of its label, and the platform number. That number, as a
		// string, keys the nickname in the account's "sns" object.
		int[][] rows = {{R.id.sns_sina_row, R.id.sns_sina_view, 1}, {R.id.sns_renren_row, R.id.sns_renren_view, 6},
				{R.id.sns_qzone_row, R.id.sns_qzone_view, 10}};
		String[] names = {"SinaWeibo", "Renren", "QZone"};
		for (int i = 0; i < rows.length; i++) {
			String key = String.valueOf(rows[i][2]);
			activity.findViewById(rows[i][0]).performClick();
			// The progress dialog closing marks the end of both the authorisation callback and the
			// server call.
			await(() -> !activity.progressDialog.isShowing());
			assertEquals("tester@" + names[i], TestServer.state().account().getJSONObject("sns").getString(key));
			assertEquals("已绑定：tester@" + names[i], text(activity, rows[i][1]));
			assertEquals("绑定成功", toast());
		}
	}

	@Test
	public void aCancelOrAFailureSaysSo() throws Exception {
		ShareSDK.authResult = ShareSDK.RESULT_CANCEL;
		click(activity, R.id.sns_sina_row);
		await(() -> !activity.progressDialog.isShowing());
		assertEquals("取消绑定", toast());
		ShareSDK.authResult = ShareSDK.RESULT_ERROR;
		click(activity, R.id.sns_renren_row);
		await(() -> !activity.progressDialog.isShowing());
		assertEquals("绑定失败", toast());
		// After a cancel and an error, the account has no "sns" entry and the label stays unbound.
		assertFalse(TestServer.state().account().has("sns"));
		assertEquals("未绑定", text(activity, R.id.sns_sina_view));
	}
}
