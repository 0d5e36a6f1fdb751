/*
 * Stand-in for cn.sharesdk.tencent.qzone.QZone, ShareSDK's QZone platform (not served by any registry):
 * its NAME, and authorisation as the stand-in Platform does it.
 */
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
