/*
 * Blocks its thread until the shared download task pool reports no tasks, then posts a
 * SpeedTestRetryTask to the activity's handler to restore the start button.
 */
package com.ixdera.share.activity.left;

import com.ixdera.download.SingletonTaskPool;

class SpeedTestWaitTask implements Runnable {
    final NetSpeedTestActivity activity;

    SpeedTestWaitTask(NetSpeedTestActivity netspeedtestactivity)
    {
        activity = netspeedtestactivity;
    }

    public void run()
    {
        // Polls every 100 ms with no time limit. An interrupt is swallowed and the loop keeps
        // going, so running this on the main thread would freeze the UI.
        for(; SingletonTaskPool.getInstance(activity.context).taskCount() != 0;)
            try
            {
                Thread.currentThread();
                Thread.sleep(100L);
            }
            catch(InterruptedException interruptedexception) { }

        if(activity.handler != null)
        {
        	activity.handler.post(new SpeedTestRetryTask(this));
        }
    }
}
