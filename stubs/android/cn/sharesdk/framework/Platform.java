/*
 * Stand-in for cn.sharesdk.framework.Platform of ShareSDK (not served by any registry): a social
 * platform that can be authorised. authorize() does not reach any platform: it ends, posted on the
 * main thread, with onComplete (the db and the result map then hold "nickname"), or with onCancel or
 * onError when a test has set ShareSDK.authResult to RESULT_CANCEL or RESULT_ERROR.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(Context context) {
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void authorize() {
        final int result = ShareSDK.authResult;
        final String nickname = ShareSDK.authNickname + "@" + getName();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (result == ShareSDK.RESULT_CANCEL) {
                    listener.onCancel(Platform.this, ACTION_AUTHORIZING);
                } else if (result == ShareSDK.RESULT_ERROR) {
                    listener.onError(Platform.this, ACTION_AUTHORIZING,
                            new RuntimeException("authorize failed"));
                } else {
                    db.put("nickname", nickname);
                    HashMap<String, Object> res = new HashMap<String, Object>();
                    res.put("nickname", nickname);
                    listener.onComplete(Platform.this, ACTION_AUTHORIZING, res);
                }
            }
        });
    }
}
