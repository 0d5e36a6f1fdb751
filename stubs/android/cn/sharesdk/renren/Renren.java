/*
 * Stand-in for cn.sharesdk.renren.Renren, ShareSDK's Renren platform (not served by any registry):
 * its NAME, and authorisation as the stand-in Platform does it.
 */
package cn.sharesdk.renren;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Renren extends Platform {

    public static final String NAME = "Renren";

    public Renren(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
