/*
 * Shows recommended friends in a grid of icon, name and action button, and reports button taps as
 * list positions to the OnButtonClickListener given at construction. Each bind sets the button's
 * id to its position and attaches a RecommendClickListener, which passes that id to the callback.
 * The callback therefore always gets the position of the row currently displayed.
 */
package com.ixdera.share.activity.friend.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.parser.FriendInfo;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tele.nj.llyun.R;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	OnButtonClickListener buttonListener;

	public RecommendAdapter(Context context, List items,
			RecommendAdapter.OnButtonClickListener buttonListener) {
		this.items = items;
		this.buttonListener = buttonListener;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendViewHolder holder = null;
		// Views are inflated once and held in a RecommendViewHolder on the tag; a recycled row
		// reuses it and only its data is rebound.
		if (convertView != null) {
			holder = (RecommendViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.recommend_gridview_item, null);
			holder = new RecommendViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon_view);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
			holder.actionButton = (Button) convertView.findViewById(R.id.btn_view);
			
			convertView.setTag(holder);
		}
		FriendInfo friendInfo = (FriendInfo) items.get(position);
		ImageLoader.getInstance().displayImage(friendInfo.getIconUrl(),holder.iconView, ImageOptions.getOptions(R.drawable.user_default));

		holder.nameView.setText(friendInfo.getName());
		holder.actionButton.setId(position);
		holder.actionButton.setOnClickListener(new RecommendClickListener(this));
		
		return convertView;
	}
	
	static class RecommendViewHolder{
		ImageView iconView;
		TextView nameView;
		Button actionButton;
		
	}
	
	public interface OnButtonClickListener{
		/**
		 * position is an index into the items list passed to the constructor.
		 */
		public void onButtonClick(int position); 
	}
}
