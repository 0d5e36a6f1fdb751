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
       public void onPageScrollStateChanged(int arg0) {
       }

       @Override
       public void onPageScrolled(int arg0, float arg1, int arg2) {

       }

       @Override
       public void onPageSelected(int arg0) {
           activity.updateTips(arg0, picurls.length);

       }
   }
