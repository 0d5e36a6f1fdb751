package com.ixdera.share.activity.left;

import android.graphics.Color;

/**
 * Shows the delay as the time elapsed since activity.apkStartTime (the start of the download).
 */
class DelayUpdateTask implements Runnable {
    final NetSpeedTestActivity.SpeedTestTask task;
    private final int responseCode;

    DelayUpdateTask(NetSpeedTestActivity.SpeedTestTask task, int responseCode)
    {
        this.task = task;
        this.responseCode = responseCode;
    }

    public void run()
    {
        // Only 200 and 206 count. Any other code leaves both views unchanged.
        if(responseCode == 200 || responseCode == 206)
        {
        	// For example, apkStartTime 1000 and now 1250 give "250ms".
        	task.activity.speedInfoView.getDelayTextView().setText(
                    (System.currentTimeMillis() - task.activity.apkStartTime) + "ms");
        	task.activity.speedInfoView.getDownSpeedText().setTextColor(Color.parseColor("#4cbce7"));
        }
       
    }
}
