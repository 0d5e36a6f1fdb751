/*
 * Checks that the guide action string resolves to FlowGuideActivity, that the screen shows its
 * title and that the back button finishes it.
 */
package com.ixdera.share.activity.flow;

import static com.ixdera.Screens.text;
import static org.junit.Assert.*;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.ixdera.share.activity.right.FlowGuideActivity;
import com.tele.nj.llyun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowGuideActivityTest {

	@Test
	public void thePanelsGuideActionOpensTheGuideAndBackCloses() {
		Intent intent = new Intent("activity.llyun.flowguideactivity");
		// Resolving the bare action rather than naming the class proves that the manifest maps
		// this intent filter to the activity.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertEquals(FlowGuideActivity.class.getName(), info.activityInfo.name);
		FlowGuideActivity a = Robolectric.buildActivity(FlowGuideActivity.class, intent).setup().get();
		assertEquals("流量攻略", text(a.getWindow().getDecorView(), R.id.the_title_bar_text_id));
		a.findViewById(R.id.title_bar_back_btn_id).performClick();
		assertTrue(a.isFinishing());
	}
}
