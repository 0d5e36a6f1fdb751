/*
 * Turns a raw List of PointItem records into point-history rows. It reuses inflated
 * user_point_list_item views through a PointViewHolder kept in each row's tag. Each row shows the
 * time, the name and the score's magnitude, with an icon that tells a negative score from a zero
 * or positive one.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.parser.PointItem;
import com.tele.nj.llyun.R;

import java.util.List;

public class PointListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is raw, and getView casts each element to PointItem, so an element of any other
	 * type fails with ClassCastException when its row is bound.
	 */
	private List	points;
	private LayoutInflater inflater;

	public PointListAdapter(Context context, List points) {
		super();
		this.context	= context;
		this.points	= points;
		this.inflater	= LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return points.size();
	}

	@Override
	public Object getItem(int position) {
		return points.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PointViewHolder holder;
		if (convertView != null) {
			holder	= (PointViewHolder) convertView.getTag();
		} else {
			convertView	= inflater.inflate(R.layout.user_point_list_item, null);
			holder	= new PointViewHolder();
			holder.timeView		= (TextView) convertView.findViewById(R.id.time_view);
			holder.nameView		= (TextView) convertView.findViewById(R.id.gift_name_view);
			holder.scoreView	= (TextView) convertView.findViewById(R.id.score_view);
			holder.optIcon		= (ImageView) convertView.findViewById(R.id.opt_icon);
			convertView.setTag(holder);
		}
		PointItem pointItem	= (PointItem) points.get(position);
		holder.timeView.setText(pointItem.getTime());
		holder.nameView.setText(pointItem.getName());
		// A negative score shows its magnitude beside low_logo, and zero or positive shows as is
		// beside add_logo. For example, -30 displays 30 with low_logo and 0 displays 0 with
		// add_logo. Both branches set the icon, so a recycled row never keeps the previous item's
		// icon.
		if (pointItem.getScore() < 0) {
			holder.optIcon.setBackgroundResource(R.drawable.low_logo);
			holder.scoreView.setText(String.valueOf(0 - pointItem.getScore()));
		} else {
			holder.optIcon.setBackgroundResource(R.drawable.add_logo);
			holder.scoreView.setText(String.valueOf(pointItem.getScore()));
		}
		return convertView;
	}


	static class PointViewHolder {
		TextView	timeView;
		TextView	nameView;
		TextView	scoreView;
		ImageView	optIcon;
	}
}
