package com.ixdera.share.activity.index;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixdera.TestServer;
import com.ixdera.parser.LoginRequest;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the home tests: log in against the stand-in, open home, wait for answers. */
final class HomeSupport {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Resets the stand-in and logs in the plain way the app does (UserLogin). */
    static void login() {
        TestServer.start();
        final boolean[] done = new boolean[1];
        new LoginRequest(app(), 0, new RequestCallback() {
            public void onSuccess(int code, ApiResponse r) { done[0] = true; }
            public void onError(int code, int status, String msg) { throw new AssertionError(msg); }
        }).postWithCommonParams("UserLogin", 0, new HashMap());
        await(() -> done[0]);
    }

    /** Opens home by its action and waits for its first CloudHome answer (sent 1 s after start). */
    static ActivityController<MenuActivity> openHome() {
        ActivityController<MenuActivity> c = Robolectric.buildActivity(MenuActivity.class,
                new Intent("activity.llyun.home")).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        await(() -> !"0M".equals(text(c.get(), com.tele.nj.llyun.R.id.flow_count_view)));
        return c;
    }

    static String text(MenuActivity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds (answers come back from a worker thread). */
    static void await(Callable<Boolean> cond) {
        try {
            for (int i = 0; i < 300; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (cond.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertTrue("timed out", false);
    }

    static int countNotifications(String title) {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        int n = 0;
        for (Notification notification : shadowOf(nm).getAllNotifications()) {
            if (title.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                n++;
            }
        }
        return n;
    }

    static String nextAction() {
        Intent i = shadowOf(app()).getNextStartedActivity();
        return i == null ? null : i.getAction();
    }

    private HomeSupport() {
    }
}
