package com.ixdera.share.activity.left;

/**
 * Posting this has no effect because run has an empty body.
 */
class IdleRunnable implements Runnable {
   final NetSpeedTestActivity.SpeedTestTask listener;

   IdleRunnable(NetSpeedTestActivity.SpeedTestTask speedteststartllistener)
    {
        listener = speedteststartllistener;
    }

    public void run() { }
}
