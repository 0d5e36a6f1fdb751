/*
 * Checks the first-run guide: it has three pages, and both tapping the picture on the last page
 * and pressing back start home with firstLogin 1 and finish the guide; assertHomeFirstLogin holds
 * the checks both tests share.
 */
package com.ixdera.share.activity.index;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.tele.nj.llyun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void threePagesAndTheLastPictureOpensHomeAsFirstLogin() {
        GuideActivity a = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.page);
        assertEquals(3, pager.getAdapter().getCount());
        // Moves to the last page first, since the adapter's thirdPage holds the cursor image that
        // leads home.
        pager.setCurrentItem(2);
        ((GuideActivity.GuidePagerAdapter) pager.getAdapter()).thirdPage
                .findViewById(R.id.index_cursor_img).performClick();
        assertHomeFirstLogin(a);
    }

    @Test
    public void backAlsoOpensHome() {
        GuideActivity a = Robolectric.buildActivity(GuideActivity.class).setup().get();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertHomeFirstLogin(a);
    }

    private static void assertHomeFirstLogin(GuideActivity a) {
        // Returns null if nothing was started, and getAction would then throw, failing the test.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("activity.llyun.home", i.getAction());
        assertEquals(1, i.getIntExtra("firstLogin", 0));
        assertTrue(a.isFinishing());
    }
}
