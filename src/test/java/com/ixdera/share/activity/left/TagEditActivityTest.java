package com.ixdera.share.activity.left;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixdera.TestServer;
import com.ixdera.account.AccountManager;
import com.ixdera.parser.Tag;
import com.tele.nj.llyun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagEditActivityTest {

	private TagEditActivity activity;

	@Before
	public void setUp() {
		TestServer.start();
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).getUserInfo().setTags(null);
		activity = Robolectric.buildActivity(TagEditActivity.class, new Intent("activity.llyun.tageditactivity"))
				.setup().get();
		LeftTest.until(() -> activity.findViewById(R.id.tag_layout).getVisibility() == View.VISIBLE);
	}

	@Test
	public void addsAndRemovesTagsAndSavesThemOnTheServer() throws Exception {
		assertEquals("兴趣", LeftTest.text(activity.findViewById(R.id.tag_group_view), R.id.tag_group_view));
		View newTags = activity.findViewById(R.id.newtag_list_layout);
		View tagList = activity.findViewById(R.id.tag_list_layout);
		assertTrue(LeftTest.find(tagList, "赶快添加标签吧!") != null);
		newTags.findViewById(1).performClick(); // 音乐
		newTags.findViewById(2).performClick(); // 电影
		newTags.findViewById(1).performClick(); // already there: refused
		assertEquals("已添加过此标签，换个别的兴趣标签吧", ShadowToast.getTextOfLatestToast());
		tagList.findViewById(2).performClick(); // delete 电影
		assertTrue(LeftTest.find(tagList, "音乐") != null);
		assertTrue(LeftTest.find(tagList, "电影") == null);

		activity.findViewById(R.id.submit_view).performClick();
		LeftTest.until(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("[3,7,1]", TestServer.state().account().getJSONArray("tags").toString());
		List tags = AccountManager.getInstance(activity).getUserInfo().getTags();
		assertEquals(1, tags.size());
		assertEquals("音乐", ((Tag) tags.get(0)).getName());
	}

	@Test
	public void nothingChangedSaysSavedWithoutARequest() throws Exception {
		activity.findViewById(R.id.submit_view).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertEquals("[3,7]", TestServer.state().account().getJSONArray("tags").toString());
	}
}
