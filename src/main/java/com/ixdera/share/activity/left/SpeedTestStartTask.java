/*
 * Reports a first speed sample to the activity by passing the current time and a value of zero to
 * updateSpeed.
 */
package com.ixdera.share.activity.left;

class SpeedTestStartTask implements Runnable {
    final NetSpeedTestActivity.SpeedTestTask task;

    SpeedTestStartTask(NetSpeedTestActivity.SpeedTestTask task)
    {
        this.task = task;
        
    }

    public void run()
    {
    	task.activity.updateSpeed(System.currentTimeMillis(), 0L);
    }
}
