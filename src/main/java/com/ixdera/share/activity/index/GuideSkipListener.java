package com.ixdera.share.activity.index;

import android.view.View;

/**
 * Tap on the last guide picture: leaves the guide for home.
 */
class GuideSkipListener implements View.OnClickListener {
    final GuideActivity activity;

    GuideSkipListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.skipToHome();
    }
}
