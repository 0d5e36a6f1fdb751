/*
 * Posted by SpeedTestWaitTask once the download pool is empty, it resets the speed test activity
 * and makes the start button clickable again with a retry label.
 */
package com.ixdera.share.activity.left;

class SpeedTestRetryTask implements Runnable {
    final SpeedTestWaitTask waitTask;

    SpeedTestRetryTask(SpeedTestWaitTask speedtestwaittask)
    {
        waitTask = speedtestwaittask;
    }

    public void run()
    {
    	waitTask.activity.resetState();
    	waitTask.activity.startTestButton.setText("重新测速");
    	waitTask.activity.startTestButton.setClickable(true);
    }
}
