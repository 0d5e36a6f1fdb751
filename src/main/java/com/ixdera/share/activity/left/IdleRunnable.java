/*
 * Keeps a reference to a speed test task; running it has no effect.
 */
package com.ixdera.share.activity.left;

class IdleRunnable implements Runnable {
   final NetSpeedTestActivity.SpeedTestTask task;

   IdleRunnable(NetSpeedTestActivity.SpeedTestTask task)
    {
        this.task = task;
    }

    public void run() { }
}
