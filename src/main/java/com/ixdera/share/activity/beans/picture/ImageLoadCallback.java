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

	ImageLoadCallback(ShareAdapter shareAdapter, int position,
			ImageView img, String picUrl) {
        adapter = shareAdapter;
		this.position = position;
		imageView = img;
		picUrls = picUrl;
	}

	@Override
	public void onLoadingFailed(String imageUri, final View view,
			FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		if (adapter.items != null && adapter.items.size() > 0) {
            ((Article) adapter.items.get(position)).setLoadStatus(2);
            view.setOnClickListener(new ReloadClickListener(this,imageView,picUrls,position));
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (adapter.items != null && adapter.items.size() > 0) {
			adapter.scaleBitmap(loadedImage, (ImageView) view);
            ((Article) adapter.items.get(position)).setLoadStatus(1);
			// 设置监听
            view.setOnClickListener(new PicOpenListener(this,picUrls));
		}
	}
}
