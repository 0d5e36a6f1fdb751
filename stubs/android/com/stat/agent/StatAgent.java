/*
 * Stand-in for com.stat.agent.StatAgent, the analytics agent (not served by any registry).
 * Only the call the app makes: onEvent(Context, String), which here just logs the event.
 */
package com.stat.agent;

import android.content.Context;
import android.util.Log;

public final class StatAgent {

    private static final String TAG = "StatAgent";

    private StatAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }
}
