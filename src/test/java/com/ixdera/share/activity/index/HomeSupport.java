/*
 * Helpers shared by the home tests, built on Robolectric shadows and the Screens helpers; none of
 * them keeps state between calls.
 */
package com.ixdera.share.activity.index;

import static com.ixdera.Screens.app;
import static com.ixdera.Screens.await;
import static com.ixdera.Screens.started;
import static com.ixdera.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Steps of the home tests: open home, count notifications, read what home started. */
final class HomeSupport {

    /** Opens home by its action and waits for its first CloudHome answer (sent 1 s after start). */
    static ActivityController<MenuActivity> openHome() {
        ActivityController<MenuActivity> c = Robolectric.buildActivity(MenuActivity.class,
                new Intent("activity.llyun.home")).setup();
        // Runs main-looper tasks due within one second, so the delayed first request is sent;
        // without it the await below would never see an answer.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // "0M" is the flow count before any answer; any other value means the answer has been
        // shown.
        await(() -> !"0M".equals(text(c.get(), com.tele.nj.llyun.R.id.flow_count_view)));
        return c;
    }

    static int countNotifications(String title) {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        int n = 0;
        for (Notification notification : shadowOf(nm).getAllNotifications()) {
            // String.valueOf turns a missing title into "null", so notices without a title are
            // skipped instead of throwing.
            if (title.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                n++;
            }
        }
        return n;
    }

    static String nextAction() {
        Intent i = started();
        // Gives null when no activity was started, so callers can compare the result directly.
        return i == null ? null : i.getAction();
    }

    private HomeSupport() {
    }
}
