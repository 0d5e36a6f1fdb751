/*
 * Exercises the home screen's two side panels under Robolectric against TestServer, whose
 * in-memory state both feeds what the screens show and records what they send. setUp logs in
 * before each test. Each test opens home through openHome, drives clicks, and compares view text
 * or the next started intent's action with values read back from TestServer.state(). The
 * right-panel test runs its steps in a fixed order: load, cache, refresh-driven reload, then
 * receiver teardown. Each later step depends on the state the earlier ones leave.
 */
package com.ixdera.share.activity.index;

import static com.ixdera.Screens.*;
import static com.ixdera.share.activity.index.HomeSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixdera.TestServer;
import com.ixdera.preference.InfoArgPreference;
import com.ixdera.share.activity.flow.FlowOrderActivity;
import com.ixdera.share.reciver.FlowReceiver;
import com.ixdera.share.view.CustomFoldView;
import com.tele.nj.llyun.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    @Before
    public void setUp() {
        login();
    }

    @Test
    public void leftMenuShowsTheUserAndOpensEachRow() throws Exception {
        // The preference is written before openHome builds the activity, so the new-version tag
        // check below finds the flag already stored.
        new InfoArgPreference(app()).putInt(InfoArgPreference.InfoArgKey.NEW_VERSION.name(), 1);
        MenuActivity a = openHome().get();
        a.findViewById(R.id.my_view).performClick();
        // The header click opens the reside menu synchronously, so isOpened is checked with no
        // wait.
        assertTrue(a.getResideMenu().isOpened());
        JSONObject acc = TestServer.state().account();
        assertEquals(acc.getString("nickName"), text(a, R.id.user_name_view));
        assertEquals(acc.getInt("score") + "", text(a, R.id.score_view));
        assertEquals(View.VISIBLE, a.findViewById(R.id.new_version_tag).getVisibility());

        // ids and actions are parallel arrays: entry k of one pairs with entry k of the other. A
        // new row must go into both at the same index. Each click must start exactly one activity,
        // because nextAction consumes the next started intent.
        int[] ids = {R.id.my_info_layout, R.id.my_msg_layout, R.id.zhuandou_layout, R.id.prize_layout,
                R.id.my_collect_layout, R.id.help_center_layout, R.id.common_question_layout,
                R.id.online_feed_back_layout, R.id.invite_code_layout, R.id.set_layout, R.id.connect_us_layout};
        String[] actions = {"personInfoActivity", "messagelistactivity", "pointrecordsactivity",
                "prizeRecordsActivity", "collectactivity", "helpcenteractivity", "commonproblemactivity",
                "onlinefeedbackactivity", "invitecodeactivity", "systemsetactivity", "connectusactivity"};
        for (int k = 0; k < ids.length; k++) {
            a.findViewById(ids[k]).performClick();
            // The action is compared case-sensitively after the shared prefix. For example, k = 0
            // expects "activity.llyun.personInfoActivity".
            assertEquals("activity.llyun." + actions[k], nextAction());
        }
    }

    @Test
    public void versionRowSaysLatestOrFailed() throws Exception {
        MenuActivity a = openHome().get();
        // With versionCode 1 stored on the server, the check ends in the latest-version toast. The
        // toast comes after a request, so await polls until the text matches.
        TestServer.state().obj("version").put("versionCode", 1);
        a.findViewById(R.id.version_layout).performClick();
        await(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Removing the whole version object makes the same click end in the failure toast instead.
        TestServer.state().root.remove("version");
        a.findViewById(R.id.version_layout).performClick();
        await(() -> "版本更新失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rightPanelLoadsOnceShowsFiguresFoldsAndReloadsAfterRefresh() throws Exception {
        ActivityController<MenuActivity> c = openHome();
        MenuActivity a = c.get();
        JSONObject flow = TestServer.state().obj("flow");
        // openMenu(1) opens the right panel, which fetches only when opened. The await waits for
        // the content to show and the loading layout to be gone.
        a.getResideMenu().openMenu(1);
        View content = a.findViewById(R.id.content_layout);
        await(() -> content.getVisibility() == View.VISIBLE
                && a.findViewById(R.id.load_data_layout).getVisibility() == View.GONE);
        JSONArray months = flow.getJSONArray("months");
        assertTrue(text(a, R.id.first_month_view).endsWith("月共消耗"));
        // A whole month figure such as 1024.0 becomes "1024", and the value text must start with
        // it.
        assertTrue(text(a, R.id.first_month_val_view).startsWith(String.valueOf(months.getDouble(0)).replace(".0", "")));
        LinearLayout chart = (LinearLayout) a.findViewById(R.id.barChart);
        assertTrue(chart.getChildAt(0) instanceof CustomFoldView);
        assertEquals(View.VISIBLE, a.findViewById(R.id.month_av_view).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.day_av_view).getVisibility());

        LinearLayout icons = (LinearLayout) a.findViewById(R.id.flow_detail_groom);
        assertTrue(icons.getChildCount() > 0);
        View icon = icons.getChildAt(0);
        icon.performClick();
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertEquals("activity.llyun.orderflowactivity", i.getAction());
        // The icon's view id carries the package id, and the order intent must pass the same
        // number as the "id" extra.
        assertEquals(icon.getId(), i.getIntExtra("id", 0));
        // the order screen shows the recommended package
        String name = TestServer.state().find("flows", "id", icon.getId()).getString("flowName");
        // The order screen is built from the captured intent itself, so it loads the package the
        // server stores under that id.
        FlowOrderActivity order = org.robolectric.Robolectric.buildActivity(FlowOrderActivity.class, i).setup().get();
        await(() -> find(order.getWindow().getDecorView(), name) != null);

        View monthRows = a.findViewById(R.id.month_flow_layout);
        // Each click on a header toggles its rows, so two clicks bring the month rows back.
        a.findViewById(R.id.month_flow_item).performClick();
        assertEquals(View.GONE, monthRows.getVisibility());
        a.findViewById(R.id.month_flow_item).performClick();
        assertEquals(View.VISIBLE, monthRows.getVisibility());
        a.findViewById(R.id.day_flow_item).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.day_flow_layout).getVisibility());

        // opened again: the cached figures stay, no new request
        a.getResideMenu().closeMenu();
        a.getResideMenu().openMenu(1);
        // Checked straight after reopening with no await: a cached panel never shows the loading
        // layout.
        assertEquals(View.GONE, a.findViewById(R.id.load_data_layout).getVisibility());

        // a refresh drops the cache: home reloads, the panel fetches again on its next opening
        flow.getJSONArray("months").put(0, 1500);
        flow.put("used", 900);
        // The refresh broadcast makes home reload, and the surplus text then shows the new used
        // value as "900/".
        FlowReceiver.sendRefresh(a);
        await(() -> "900/".equals(text(a, R.id.flow_surplus_view)));
        a.getResideMenu().openMenu(1);
        // The loading layout shows again on the next opening, proving the cache was dropped. The
        // changed first month, 1500, then arrives.
        assertEquals(View.VISIBLE, a.findViewById(R.id.load_data_layout).getVisibility());
        await(() -> text(a, R.id.first_month_val_view).startsWith("1500"));

        a.findViewById(R.id.title_bar_right_btn_id).performClick();
        assertEquals("activity.llyun.flowguideactivity", nextAction());
        a.findViewById(R.id.title_bar_back_btn_id).performClick();
        // Back on the panel's title bar closes the reside menu; it does not finish the screen.
        assertFalse(a.getResideMenu().isOpened());

        // home gone: neither home nor the panel still listens for refreshes
        c.pause().stop().destroy();
        // No receiver for the refresh action may remain once home is destroyed.
        assertFalse(shadowOf(app()).hasReceiverForIntent(new Intent("receiver.llyun.flow.refresh")));
    }
}
