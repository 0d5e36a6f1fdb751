/*
 * One page of a picture viewer that shows a single network image in an ImageView built in code
 * rather than from a layout.
 */
package com.ixdera.share.activity.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tele.nj.llyun.R;

/**
 * 图片浏览的一页：显示一张网络图片
 */
public class PicFragment extends Fragment {

	/**
	 * The url goes into the fragment arguments, which Android restores when it recreates the
	 * fragment, so onCreateView can read it back.
	 */
	public static PicFragment newInstance(String url) {
		PicFragment fragment = new PicFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView imageView = new ImageView(getActivity());
		// FIT_CENTER scales the whole picture to fit the page without cropping.
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageLoader.getInstance().displayImage(getArguments().getString("url"), imageView,
				ImageOptions.getOptions(R.drawable.icon_default));
		return imageView;
	}
}
