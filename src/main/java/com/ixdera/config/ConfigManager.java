/*
 * Gives the server address from a string resource and keeps the upload and download speed-test
 * addresses as encoded InfoArgPreference entries, through one cached instance per application
 * context.
 */
package com.ixdera.config;

import android.content.Context;

import com.ixdera.preference.InfoArgPreference;
import com.ixdera.preference.InfoArgPreference.InfoArgKey;
import com.tele.nj.llyun.R;

/**
 * 服务器地址与测速文件地址
 */
public class ConfigManager {

	private static ConfigManager instance;

	private Context context;
	private InfoArgPreference preference;

	private ConfigManager(Context context) {
		this.context = context;
		this.preference = new InfoArgPreference(context);
	}

	public static synchronized ConfigManager getInstance(Context context) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// The cached instance is rebuilt when the resolved context is a different object.
		if (instance == null || instance.context != appContext) {
			instance = new ConfigManager(appContext);
		}
		return instance;
	}

	/**
	 * Read from resources on each call; no setter can change it.
	 */
	public String getServerUrl() {
		return context.getString(R.string.server_url);
	}

	public void setUploadSpeedUrl(String url) {
		preference.putEncoded(InfoArgKey.UPLOAD_SPEED_URL, url);
	}

	public String getUploadUrl() {
		return preference.getDecoded(InfoArgKey.UPLOAD_SPEED_URL);
	}

	public void setDownloadSpeedUrl(String url) {
		preference.putEncoded(InfoArgKey.DOWN_SPEED_URL, url);
	}

	public String getDownloadUrl() {
		return preference.getDecoded(InfoArgKey.DOWN_SPEED_URL);
	}
}
