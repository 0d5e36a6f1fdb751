/*
 * Checks the launch screen against the test server: a first start logs in, stores the account
 * score, mobile, download URL and a CDMA prefix, and opens the guide, while a second start opens
 * home directly. start builds LaunchActivity, waits until it finishes and returns the activity it
 * started.
 */
package com.ixdera.share.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixdera.Screens;
import com.ixdera.TestServer;
import com.ixdera.account.AccountManager;
import com.ixdera.config.ConfigManager;
import com.ixdera.preference.InfoArgPreference.InfoArgKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private static Intent start() {
        final LaunchActivity a = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        Screens.await(() -> a.isFinishing());
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void firstStartLogsInAndOpensTheGuideThenHome() throws Exception {
        // The server is started here instead of calling login, so the launch screen itself
        // performs the first login.
        TestServer.start();
        // A distinctive score lets the stored value be traced to this login.
        TestServer.state().account().put("score", 345);
        Intent first = start();
        assertEquals(GuideActivity.class.getName(), first.getComponent().getClassName());
        AccountManager am = AccountManager.getInstance(Screens.app());
        assertEquals(345, am.getScore());
        assertEquals(TestServer.state().account().optString("mobile"), am.getMobile());
        assertTrue(ConfigManager.getInstance(Screens.app()).getDownloadUrl().endsWith("/speed/file"));
        assertTrue(am.getPrefix(InfoArgKey.CDMA_PREFIX.name()).length() > 0);

        // What the first start stored makes the second one skip the guide.
        assertEquals("activity.llyun.home", start().getAction());
    }
}
