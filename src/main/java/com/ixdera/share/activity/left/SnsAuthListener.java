/*
 * Receives ShareSDK authorization callbacks for SnsBindActivity. On cancel it dismisses any
 * showing progress dialog and shows a toast on the UI thread. On success it posts a
 * BindPlatformRunnable carrying the platform, and on error a BindFailedRunnable, both through the
 * activity's handler.
 */
package com.ixdera.share.activity.left;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ixdera.util.ToastUtils;

import java.util.HashMap;

class SnsAuthListener implements PlatformActionListener {
   
    final SnsBindActivity activity;

    SnsAuthListener(SnsBindActivity snsbindactivity)
    {
        activity = snsbindactivity;
    }

    public void onCancel(Platform platform, int code)
    {
        // ShareSDK may call back off the main thread; the dialog and the toast need the main thread.
        activity.runOnUiThread(new Runnable() { public void run() {
        if(activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        ToastUtils.show(activity.context, "取消绑定");
        }});
    }

    public void onComplete(Platform platform, int action, HashMap hashmap)
    {
        // When the activity has no handler, success and error results are dropped without any
        // message; BindPlatformRunnable gets this listener and the platform.
        if(activity.handler != null)
            activity.handler.post(new BindPlatformRunnable(this, platform));
    }

    public void onError(Platform platform, int action, Throwable throwable)
    {
        if(activity.handler != null)
            activity.handler.post(new BindFailedRunnable(this));
    }

}
