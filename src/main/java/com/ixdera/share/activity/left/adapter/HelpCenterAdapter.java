/*
 * Supplies rows for a help list, each with a title, body text and a button for viewing pictures.
 * Inflated rows are reused through a holder kept in the view tag. The picture button carries the
 * row's position as its view id, so HelpPicClickListener can look up the item and open its
 * pictures without storing the position elsewhere.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.parser.HelpItem;
import com.tele.nj.llyun.R;

import java.util.List;

public class HelpCenterAdapter extends BaseAdapter {

	Context context;
	List items;
	private LayoutInflater inflater;
	
	public HelpCenterAdapter(Context c, List list) {
		context = c;
		items = list;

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
		HelpViewHolder viewHolder = null; 

		// A recycled view already holds its holder in the tag; only a new view is inflated and
		// searched for its child views.
		if (null != convertView) { 
			viewHolder = (HelpViewHolder) convertView.getTag(); 
		} else {  
			convertView = inflater.inflate(R.layout.help_center_list_item, null);
			viewHolder = new HelpViewHolder(); 
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.help_title_view); 
			viewHolder.textView = (TextView) convertView.findViewById(R.id.help_text_view); 
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.help_img_view);  
			viewHolder.lookImageView = (ImageView) convertView.findViewById(R.id.look_help_img);
							
			convertView.setTag(viewHolder); 
		}		
		HelpItem helpItem = (HelpItem) items.get(position);
		
		viewHolder.titleView.setText(helpItem.getTitle());
		viewHolder.textView.setText(helpItem.getText());
		
		// 设置ID
		viewHolder.lookImageView.setId(position);
		// 设置监听事件
		viewHolder.lookImageView.setOnClickListener(new HelpPicClickListener(this));
		
		return convertView;
	}
	
	static class HelpViewHolder {
		TextView titleView;
		TextView textView;
		ImageView imageView;
		ImageView lookImageView;
	}
	
}
