/*
 * Checks three storage rules. Crypto.encrypt gives the same output for the same input and
 * different output for different input, returns 32 lowercase hex characters without the plain
 * text, and matches Crypto.digest. InfoArgPreference stores a value encoded and reads it back
 * plain. ConfigManager keeps each speed URL as a single stored value.
 */
package com.ixdera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.ixdera.config.ConfigManager;
import com.ixdera.preference.InfoArgPreference;
import com.ixdera.preference.InfoArgPreference.InfoArgKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoundationRulesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void taskKeysAreStableOneWayHex() throws Exception {
		String key = Crypto.encrypt("SWR@#@232OKOIKSLSDY223");
		assertEquals(key, Crypto.encrypt("SWR@#@232OKOIKSLSDY223"));
		assertNotEquals(key, Crypto.encrypt("SWR@#@232OKOIKSLSDY333"));
		// 32 hex characters carry 128 bits; upper-case letters would fail this pattern.
		assertTrue(key.matches("[0-9a-f]{32}"));
		assertFalse(key.contains("SWR"));
		assertEquals(Crypto.encrypt("13800000000abc"), Crypto.digest("13800000000abc"));
	}

	@Test
	public void valuesAreStoredEncodedAndReadBackPlain() {
		InfoArgPreference pref = new InfoArgPreference(context);
		pref.putEncoded(InfoArgKey.NICK_NAME, "云用户 abc");
		assertEquals("云用户 abc", pref.getDecoded(InfoArgKey.NICK_NAME));
		// The raw stored string differs from the plain value, which shows the encoding really
		// happens.
		assertNotEquals("云用户 abc", pref.getString(InfoArgKey.NICK_NAME.name()));
		// A key that was never written decodes to null, not to an empty string.
		assertEquals(null, pref.getDecoded(InfoArgKey.INVITE_CODE));
	}

	@Test
	public void speedUrlsAreOneStoredValueEach() {
		ConfigManager cm = ConfigManager.getInstance(context);
		cm.setUploadSpeedUrl("http://127.0.0.1:18080/speed/upload");
		cm.setDownloadSpeedUrl("http://127.0.0.1:18080/speed/file");
		assertEquals("http://127.0.0.1:18080/speed/upload", cm.getUploadUrl());
		assertEquals("http://127.0.0.1:18080/speed/file", cm.getDownloadUrl());
		// The download URL set through ConfigManager is the same value InfoArgPreference decodes
		// under DOWN_SPEED_URL, so both read one stored entry.
		assertEquals("http://127.0.0.1:18080/speed/file",
				new InfoArgPreference(context).getDecoded(InfoArgKey.DOWN_SPEED_URL));
	}
}
