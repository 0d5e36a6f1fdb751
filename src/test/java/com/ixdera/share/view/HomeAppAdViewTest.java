/*
 * Opens the home menu activity against the test server and checks the recommended-app strip in its
 * ViewFlipper. The strip holds one child per recommendApps entry, each showing the app's name and
 * its size with "M" appended. It moves on by one child per 5 seconds of main-looper time. Clicking
 * an item starts the app detail screen with that app's objId.
 */
package com.ixdera.share.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixdera.Screens;
import com.ixdera.TestServer;
import com.ixdera.share.activity.index.MenuActivity;
import com.tele.nj.llyun.R;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeAppAdViewTest {

    @Test
    public void stripShowsTheRecommendedAppsFlipsAndOpensDetail() throws Exception {
        TestServer.start();
        // The server's list provides the expected values; clicking child 2 later requires at least
        // three entries.
        JSONArray apps = TestServer.state().list("recommendApps");
        MenuActivity a = Robolectric.buildActivity(MenuActivity.class, new Intent("activity.llyun.home")).setup().get();
        ViewFlipper flipper = (ViewFlipper) a.findViewById(R.id.ad_flipper);
        // Running the main looper for a second lets the activity's posted work start the load
        // before the wait for children.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screens.await(() -> flipper.getChildCount() > 0);
        assertEquals(apps.length(), flipper.getChildCount());
        for (int i = 0; i < apps.length(); i++) {
            TextView title = (TextView) flipper.getChildAt(i).findViewById(R.id.title_view);
            assertEquals(apps.getJSONObject(i).getString("objName"), title.getText().toString());
            TextView size = (TextView) flipper.getChildAt(i).findViewById(R.id.app_size_id);
            // An appSize of 12 is expected to show as "12M".
            assertEquals(apps.getJSONObject(i).getInt("appSize") + "M", size.getText().toString());
        }
        assertEquals(0, flipper.getDisplayedChild());
        // Each 5 seconds of looper time flips one child, 0 to 1 and then 1 to 2.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, flipper.getDisplayedChild());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(2, flipper.getDisplayedChild());

        flipper.getChildAt(2).findViewById(R.id.item_layout).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals("activity.llyun.appdetailactivity", started.getAction());
        // The detail screen is given the entry's objId as its "appId" extra.
        assertEquals(apps.getJSONObject(2).getInt("objId"), started.getIntExtra("appId", 0));
    }
}
