/*
 * Runnable that HomeFragment posts with a one-second delay; running it calls loadHomeData on that
 * fragment.
 */
package com.ixdera.share.activity.index;

class HomeRefreshTask implements Runnable {
    final HomeFragment homeFragment;

    HomeRefreshTask(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void run() {
        homeFragment.loadHomeData();
    }
}
