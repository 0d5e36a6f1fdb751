package com.ixdera.share.activity.gift;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ixdera.util.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tele.nj.llyun.R;

/**
 * Gives the pictures of the gift's HTML description: the default picture at once (level 0), the
 * loaded picture (level 1) once it has arrived, after which the description is laid out again.
 */
class GiftInfoImageGetter implements Html.ImageGetter {

	final GiftDrawDetailFragment fragment;

	GiftInfoImageGetter(GiftDrawDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Drawable getDrawable(String source) {
		final LevelListDrawable drawable = new LevelListDrawable();
		Drawable empty = fragment.getResources().getDrawable(R.drawable.draw_gift_defult_pic);
		drawable.addLevel(0, 0, empty);
		drawable.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
		ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				View root = fragment.getView();
				if (bitmap == null || root == null || !fragment.isAdded()) {
					return;
				}
				// A picture wider than the screen is scaled down to the screen width.
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				int max = ScreenUtils.getScreenWidth(fragment.getActivity());
				if (width > max) {
					height = height * max / width;
					width = max;
				}
				drawable.addLevel(1, 1, new BitmapDrawable(fragment.getResources(), bitmap));
				drawable.setBounds(0, 0, width, height);
				drawable.setLevel(1);
				TextView info = (TextView) root.findViewById(R.id.giftInfoView);
				info.setText(info.getText());
			}
		});
		return drawable;
	}
}
