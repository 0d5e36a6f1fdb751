package com.ixdera.share.activity.common;

import android.support.v4.view.ViewPager;

class PicPageChangeListener implements ViewPager.OnPageChangeListener {
       final PicActivity activity;
       private final String[] picurls;

       PicPageChangeListener(PicActivity activity, String[] picurls) {
           this.activity = activity;
           this.picurls = picurls;
       }

       @Override
       public void onPageScrollStateChanged(int state) {
       }

       @Override
       public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

       }

       @Override
       public void onPageSelected(int position) {
           activity.updateTips(position, picurls.length);

       }
   }
