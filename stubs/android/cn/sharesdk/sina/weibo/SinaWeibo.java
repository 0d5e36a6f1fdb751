/*
 * Stand-in for cn.sharesdk.sina.weibo.SinaWeibo, ShareSDK's SinaWeibo platform (not served by any registry):
 * its NAME, and authorisation as the stand-in Platform does it.
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
