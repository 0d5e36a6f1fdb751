/*
 * Exercises the home screen, MenuActivity, against the test server's JSON state: score, flow
 * figures and reminders, the unread badge, ad slots, function buttons and back handling. Each test
 * logs in and opens home through HomeSupport.openHome, which waits for the first answer, then
 * changes the state and makes home read it again with FlowReceiver.sendRefresh or a pause and
 * resume. Notifications are counted by title on the shadow NotificationManager, and started
 * activities and services are read from the application's shadow.
 */
package com.ixdera.share.activity.index;

import static com.ixdera.Screens.*;
import static com.ixdera.share.activity.index.HomeSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixdera.TestServer;
import com.ixdera.account.AccountManager;
import com.ixdera.share.reciver.FlowReceiver;
import com.ixdera.share.service.FlowNotiService;
import com.tele.nj.llyun.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void setUp() {
        login();
    }

    @Test
    public void showsScoreBadgeFlowAndRemindsOncePerValue() throws Exception {
        JSONObject flow = TestServer.state().obj("flow");
        ActivityController<MenuActivity> c = openHome();
        MenuActivity a = c.get();
        assertEquals("共有" + TestServer.state().score() + "云币", text(a, R.id.index_score_view));
        // Both figures are rounded up: with used 512.2 and total 1024 the views show "513/" and
        // ceil(511.8) - 1 = 511, so "511M".
        double used = flow.getDouble("used"), total = flow.getDouble("total");
        assertEquals((int) Math.ceil(used) + "/", text(a, R.id.flow_surplus_view));
        assertEquals(((int) Math.ceil(total - used) - 1) + "M", text(a, R.id.flow_count_view));
        View my = a.findViewById(R.id.my_view);
        // The background resource shows the badge state: my_pressed_btn without unread messages,
        // my_msg_pressed_btn with them.
        assertEquals(R.drawable.my_pressed_btn, shadowOf(my.getBackground()).getCreatedFromResId());
        assertEquals(0, countNotifications("流量提醒")); // 68% used, below the threshold of 80

        // an unread message turns the badge on at the next resume
        AccountManager.getInstance(a).updateUnread(77, 1);
        c.pause().resume();
        assertEquals(R.drawable.my_msg_pressed_btn, shadowOf(my.getBackground()).getCreatedFromResId());

        // at the threshold it reminds; the same remind value does not notify again; a new value does
        flow.put("used", 820);
        FlowReceiver.sendRefresh(a);
        await(() -> countNotifications("流量提醒") == 1);
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing lets the next count see only new notices.
        nm.cancelAll();
        // 900 of 1024 is about 87.9%, still the same remind value for threshold 80, so no new
        // notice; the wait on the surplus text makes sure the refresh has landed before counting.
        flow.put("used", 900);
        FlowReceiver.sendRefresh(a);
        await(() -> "900/".equals(text(a, R.id.flow_surplus_view)));
        assertEquals(0, countNotifications("流量提醒"));
        // Raising the threshold to 85 gives a new remind value, so the same 900 notifies again.
        TestServer.state().obj("sysConfig").put("flow_remind_threshold", 85);
        FlowReceiver.sendRefresh(a);
        await(() -> countNotifications("流量提醒") == 1);
    }

    @Test
    public void flowNoticeShowsTheStoredFigures() throws Exception {
        TestServer.state().obj("flow").put("used", 512.2);
        ActivityController<MenuActivity> c = openHome();
        // Robolectric only records started services, so the test runs the recorded intent itself
        // to build the notice.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(FlowNotiService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(FlowNotiService.class, started).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(FlowNotiService.NOTIFY_ID);
        String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // Built from stored figures with one decimal each: used 512.2, remaining 1024 - 512.2 =
        // 511.8, total 1024.0.
        assertTrue(text, text.startsWith("已用512.2M 剩余511.8M 共1024.0M"));
    }

    @Test
    public void adSlotsShowTheAdsAndTapsRecordAndOpenTheirPage() throws Exception {
        // The test reads titles and urls from the same ad objects home receives, and the server
        // counts taps in each ad's clicks field.
        JSONArray ads = TestServer.state().obj("adPlaces").getJSONObject("1").getJSONArray("ads");
        MenuActivity a = openHome().get();
        assertTrue(text(a, R.id.recommend_first_desc_view).startsWith(ads.getJSONObject(0).getString("title")));
        assertTrue(text(a, R.id.recommend_second_desc_view).startsWith(ads.getJSONObject(1).getString("title")));

        // first ad: link type 2, the in-app browser
        a.findViewById(R.id.recommend_first_layout).performClick();
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertEquals("activity.llyun.buyviewactivity", i.getAction());
        assertEquals(ads.getJSONObject(0).getString("url"), i.getStringExtra("url"));
        assertEquals(ads.getJSONObject(0).getString("present"), i.getStringExtra("titleDes"));
        // The tap is recorded by a server request that can finish after the activity starts, hence
        // the wait.
        await(() -> ads.getJSONObject(0).optInt("clicks") == 1);

        // second ad: link type 1, page type 205 (order flow)
        a.findViewById(R.id.recommend_second_layout).performClick();
        i = shadowOf(app()).getNextStartedActivity();
        assertEquals("activity.llyun.orderflowactivity", i.getAction());
        assertEquals(ads.getJSONObject(1).getInt("objId"), i.getIntExtra("id", 0));
        await(() -> ads.getJSONObject(1).optInt("clicks") == 1);

        // a later answer with one ad hides the second slot
        ads.remove(2);
        ads.remove(1);
        FlowReceiver.sendRefresh(a);
        await(() -> a.findViewById(R.id.recommend_second_layout).getVisibility() == View.GONE);
    }

    @Test
    public void adOfLinkType3OpensTheOutsideUrl() throws Exception {
        JSONObject ad = TestServer.state().obj("adPlaces").getJSONObject("1").getJSONArray("ads").getJSONObject(0);
        // openType 3 sends the first ad to the system browser instead of the in-app one.
        ad.put("openType", 3);
        openHome().get().findViewById(R.id.recommend_first_layout).performClick();
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(ad.getString("url"), i.getDataString());
    }

    @Test
    public void functionButtonsOpenTheirScreensAndTheRowExpands() {
        MenuActivity a = openHome().get();
        int[] ids = {R.id.index_flow_btn, R.id.index_app_btn, R.id.index_youh_btn, R.id.index_bean_btn,
                R.id.index_prize_btn, R.id.index_daily_btn, R.id.friend_view, R.id.speed_detect_view};
        String[] actions = {"flowactivity", "appactivity", "discountactivity", "beansactivity",
                "havetryactivity", "reportactivity", "friendscircleactivity", "testspeedactivity"};
        // nextAction takes each started intent off the queue, so one button's intent cannot be
        // mistaken for the next.
        for (int k = 0; k < ids.length; k++) {
            a.findViewById(ids[k]).performClick();
            assertEquals("activity.llyun." + actions[k], nextAction());
        }
        a.findViewById(R.id.index_game_btn).performClick();
        // The game button is checked by its appType extra 2 instead of its action.
        assertEquals(2, shadowOf(app()).getNextStartedActivity().getIntExtra("appType", 0));

        View second = a.findViewById(R.id.function_second_layout);
        // The arrow shows the second row and hides itself; later taps on function_layout toggle
        // the row.
        a.findViewById(R.id.home_arrow_gif_view).performClick();
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.home_arrow_gif_view).getVisibility());
        a.findViewById(R.id.function_layout).performClick();
        assertEquals(View.GONE, second.getVisibility());
        a.findViewById(R.id.function_layout).performClick();
        assertEquals(View.VISIBLE, second.getVisibility());
    }

    @Test
    public void backClosesAnOpenMenuElseAsksAndExits() {
        MenuActivity a = openHome().get();
        // The my view opens the reside menu.
        a.findViewById(R.id.my_view).performClick();
        assertTrue(a.getResideMenu().isOpened());
        a.onBackPressed();
        assertFalse(a.getResideMenu().isOpened());
        assertFalse(a.isFinishing());

        // With the menu closed, back shows a confirm dialog, and the activity keeps running until
        // its confirm button is tapped.
        a.onBackPressed();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing() && !a.isFinishing());
        clickDialog("确定");
        assertTrue(a.isFinishing());
    }
}
