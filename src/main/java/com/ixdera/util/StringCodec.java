/*
 * Encodes strings as single-line UTF-8 Base64 and decodes them back. Null stays null, and input
 * that fails to decode is returned unchanged.
 */
package com.ixdera.util;

import android.util.Base64;

/**
 * 保存到本地的值的编码（Base64）
 */
public class StringCodec {

	public static String encode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return Base64.encodeToString(value.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (java.io.UnsupportedEncodingException e) {
			return value;
		}
	}

	public static String decode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return new String(Base64.decode(value, Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}
}
