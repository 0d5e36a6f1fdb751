/*
 * Drives the tag-editing screen against the local test server. Setup starts the server, clears the
 * cached user's tags, starts the activity and waits for its tag layout to show. One test adds two
 * tags, has a duplicate refused and deletes one of them. It then submits and checks the result
 * code, the server's tag list and the cached user tags. The other test submits with nothing
 * changed and expects the server list untouched.
 */
package com.ixdera.share.activity.left;

import static com.ixdera.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.ixdera.TestServer;
import com.ixdera.account.AccountManager;
import com.ixdera.parser.Tag;
import com.tele.nj.llyun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagEditActivityTest {

	private TagEditActivity activity;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		// With the cached tags cleared, the tag list opens empty, which is why the first test can
		// find the placeholder text in it.
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).getUserInfo().setTags(null);
		activity = start(TagEditActivity.class, "activity.llyun.tageditactivity");
		// Tag views are only clicked once this layout is visible, so every test starts from a
		// fully shown screen.
		await(() -> activity.findViewById(R.id.tag_layout).getVisibility() == View.VISIBLE);
	}

	@Test
	public void addsAndRemovesTagsAndSavesThemOnTheServer() throws Exception {
		assertEquals("兴趣", text(activity, R.id.tag_group_view));
		View newTags = activity.findViewById(R.id.newtag_list_layout);
		View tagList = activity.findViewById(R.id.tag_list_layout);
		assertTrue(find(tagList, "赶快添加标签吧!") != null);
		newTags.findViewById(1).performClick(); // 音乐
		newTags.findViewById(2).performClick(); // 电影
		// Clicking the same new-tag view a second time must not add a second copy; the refusal
		// shows up as a toast.
		newTags.findViewById(1).performClick(); // already there: refused
		assertEquals("已添加过此标签，换个别的兴趣标签吧", toast());
		tagList.findViewById(2).performClick(); // delete 电影
		assertTrue(find(tagList, "音乐") != null);
		assertTrue(find(tagList, "电影") == null);

		click(activity, R.id.submit_view);
		await(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The server held [3,7] before the submit (see the other test), so the saved list keeps
		// both and appends 1, the id of the view clicked for 音乐; 2 is gone because 电影 was deleted.
		assertEquals("[3,7,1]", TestServer.state().account().getJSONArray("tags").toString());
		List tags = AccountManager.getInstance(activity).getUserInfo().getTags();
		assertEquals("音乐", ((Tag) tags.get(0)).getName());
	}

	@Test
	public void nothingChangedSaysSavedWithoutARequest() throws Exception {
		// No await is needed here: with nothing changed, the toast and finishing happen at once,
		// and the server list stays as it was.
		click(activity, R.id.submit_view);
		assertEquals("保存成功", toast());
		assertTrue(activity.isFinishing());
		assertEquals("[3,7]", TestServer.state().account().getJSONArray("tags").toString());
	}
}
