package com.ixdera.share.activity.left;

/**
 * Calls updateSpeed once with the current time in ms and 0 as the second value.
 */
class SpeedTestStartTask implements Runnable {
    final NetSpeedTestActivity.SpeedTestTask listener;

    SpeedTestStartTask(NetSpeedTestActivity.SpeedTestTask speedteststartllistener)
    {
        listener = speedteststartllistener;
        
    }

    public void run()
    {
    	listener.activity.updateSpeed(System.currentTimeMillis(), 0L);
    }
}
