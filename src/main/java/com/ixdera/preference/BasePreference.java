/*
 * Wraps one private SharedPreferences file, named by the subclass, with typed get and put calls;
 * each put opens its own editor and commits at once.
 */
package com.ixdera.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 对SharedPreferences的简单封装，每个子类一个文件
 */
public class BasePreference {

	private SharedPreferences preferences;

	public BasePreference(Context context, String fileName) {
		preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		// commit writes synchronously, so the value is stored by the time this returns.
		preferences.edit().putString(key, value).commit();
	}

	/**
	 * 不存在时返回null
	 */
	public String getString(String key) {
		// A missing key gives null here, while the int and boolean getters return the caller's
		// default.
		return preferences.getString(key, null);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void clear() {
		preferences.edit().clear().commit();
	}
}
