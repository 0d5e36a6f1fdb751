package com.ixdera.share;

import android.app.Application;

import com.ixdera.share.activity.base.BaseActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets the app context that screens and receivers share, and initialises the image loader once
 * for every screen.
 */
public class LlyunApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		BaseActivity.appContext = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
