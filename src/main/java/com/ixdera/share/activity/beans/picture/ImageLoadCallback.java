package com.ixdera.share.activity.beans.picture;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ixdera.parser.Article;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

 class ImageLoadCallback extends
		SimpleImageLoadingListener {
    final ShareAdapter adapter;
	private final int position;
	private final ImageView imageView;
	private final String picUrls;

	ImageLoadCallback(ShareAdapter shareAdapter, int i2,
			ImageView img, String picUrl) {
        adapter = shareAdapter;
		position = i2;
		imageView = img;
		picUrls = picUrl;
	}

	@Override
	public void onLoadingFailed(String paramString, final View view,
			FailReason paramFailReason) {
		super.onLoadingFailed(paramString, view, paramFailReason);
		if (adapter.items != null && adapter.items.size() > 0) {
            ((Article) adapter.items.get(position)).setLoadStatus(2);
            view.setOnClickListener(new ReloadClickListener(this,imageView,picUrls,position));
		}
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		if (adapter.items != null && adapter.items.size() > 0) {
			ImageView ime = (ImageView) arg1;
			adapter.scaleBitmap(arg2, ime);
            ((Article) adapter.items.get(position)).setLoadStatus(1);
			// 设置监听
            arg1.setOnClickListener(new PicOpenListener(this,picUrls));
		}
	}
}
