package com.ixdera.share.activity.beans.picture;

import android.view.View;
import android.widget.ImageView;

import com.ixdera.parser.Article;

/**
 * Tap on a picture that failed to load: the article is loading again and the picture is reloaded.
 */
class ReloadClickListener implements View.OnClickListener {

	final ImageLoadCallback owner;
	private final ImageView imageView;
	private final String url;
	private final int position;

	ReloadClickListener(ImageLoadCallback owner, ImageView imageView, String url, int position) {
		this.owner = owner;
		this.imageView = imageView;
		this.url = url;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		v.setOnClickListener(null);
		((Article) owner.adapter.items.get(position)).setLoadStatus(0);
		owner.adapter.loadImage(imageView, url, position);
	}
}
