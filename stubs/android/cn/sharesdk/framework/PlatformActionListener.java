/*
 * Stand-in for cn.sharesdk.framework.PlatformActionListener of ShareSDK (not served by any
 * registry): the three results of a platform action, as the app's SnsAuthListener implements them.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
