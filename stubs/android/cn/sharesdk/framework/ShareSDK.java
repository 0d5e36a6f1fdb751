/*
 * Stand-in for cn.sharesdk.framework.ShareSDK (not served by any registry): initSDK and
 * getPlatform(Context, name) for the three platforms the app binds (SinaWeibo, Renren, QZone).
 * authResult and authNickname are switches for tests only: how the next authorize() ends and the
 * nickname it reports (the platform's name is appended); a test that changes them sets them back.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

public final class ShareSDK {

    public static final int RESULT_COMPLETE = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_ERROR = 2;

    /** Test switch: how authorize() ends. */
    public static int authResult = RESULT_COMPLETE;
    /** Test switch: the nickname authorize() reports. */
    public static String authNickname = "tester";

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }

    /** A new platform object of that name (null for a name the app does not use). */
    public static Platform getPlatform(Context context, String name) {
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(context);
        } else if (Renren.NAME.equals(name)) {
            return new Renren(context);
        } else if (QZone.NAME.equals(name)) {
            return new QZone(context);
        }
        return null;
    }
}
