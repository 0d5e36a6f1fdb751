/*
 * Supplies list rows for apps to activate, each with icon, name and the score earned on
 * activation. Rows are inflated once and reused through a ViewHolder stored as the view's tag.
 * Each bind loads the icon through the shared ImageLoader and attaches a fresh AppActClickListener
 * to the row's button area. That listener reads this adapter's context.
 */
package com.ixdera.share.activity.beans.picture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.parser.AppInfo2;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tele.nj.llyun.R;

import java.util.List;

public class  AppActAdapter extends BaseAdapter 
{
	/**
	 * Each element is cast to AppInfo2 in getView, so any other type throws ClassCastException.
	 */
	private List items;
	private LayoutInflater inflater;
	
	/**
	 * Package-visible so AppActClickListener can start activities and services with it.
	 */
	Context context;

	
	public AppActAdapter(Context context, List items)
	{
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	

	public int getCount() 
	{
		return items.size();
	}

	public Object getItem(int pos) 
	{
		return items.get(pos);
	}

	/**
	 * The position itself serves as the row id.
	 */
	public long getItemId(int id) 
	{
		return id;
	}

	public View getView(int pos, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		// A recycled view already carries the holder set in the inflate branch, so the
		// findViewById lookups are skipped.
		if(convertView != null)
		{
			holder = (ViewHolder) convertView.getTag();
		}
		else
		{
			convertView = inflater.inflate(R.layout.app_act_item, null);
			holder = new ViewHolder();
			
			holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
			holder.scoreView = (TextView) convertView.findViewById(R.id.score_view);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon_view);
			holder.btnView = (LinearLayout) convertView.findViewById(R.id.btn_view);
			convertView.setTag(holder);
		}
		
		AppInfo2 item = (AppInfo2) items.get(pos);
		
		

		ImageLoader.getInstance().displayImage(item.getIconUrl(), holder.icon, ImageOptions.getOptions(R.drawable.icon_default) );
		holder.nameView.setText(item.getAppName());
		holder.scoreView.setText("激活可得" + item.getScore());
		
		// The listener is replaced on each bind, so a recycled row acts for its current item, not
		// the one it showed before.
		bindItemClick(holder.btnView, item, pos);
		
		return convertView;
	}
	
	private void bindItemClick(View view, AppInfo2 appInfo, int pos){
		view.setOnClickListener(new AppActClickListener(this, appInfo));
	}
	
	
	
	static class ViewHolder
	{	
		TextView nameView;
		TextView scoreView;
		ImageView icon;
		LinearLayout btnView;
	}

}
