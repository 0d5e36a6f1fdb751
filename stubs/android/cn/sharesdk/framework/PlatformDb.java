/*
 * Stand-in for cn.sharesdk.framework.PlatformDb of ShareSDK (not served by any registry): the
 * values a platform keeps after authorisation, read by the app with get("nickname").
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

    private final HashMap<String, String> values = new HashMap<String, String>();

    public String get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }
}
