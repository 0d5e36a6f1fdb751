/*
 * Reads the nickname saved in a ShareSDK platform's local data and passes it to
 * SnsBindActivity.bindSnsAccount with a numeric code chosen by the platform's name.
 */
package com.ixdera.share.activity.left;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

class BindPlatformRunnable implements Runnable {
	BindPlatformRunnable(SnsAuthListener listener, Platform platform) {
		this.listener = listener;
		this.platform = platform;
	}

	final SnsAuthListener listener;

	private final Platform platform;

	@Override
	public void run() {
		final String nickName = platform.getDb().get("nickname");
		// Only Sina Weibo, Renren and QZone are checked here. A platform whose name matches none
		// of the three is not bound, and the run ends with no other effect.
		if (SinaWeibo.NAME.equals(platform.getName())) {
			SnsBindActivity.bindSnsAccount(listener.activity, nickName, 1);
		}
		if (Renren.NAME.equals(platform.getName())) {
			SnsBindActivity.bindSnsAccount(listener.activity, nickName, 6);
		}
		if (QZone.NAME.equals(platform.getName())) {
			SnsBindActivity.bindSnsAccount(listener.activity, nickName, 10);
		}

	}
}
