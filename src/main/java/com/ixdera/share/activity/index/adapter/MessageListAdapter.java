/*
 * Binds MessageDetail items to rows of message_list_item for a list view, reusing rows through a
 * ViewHolder kept in each row's tag. Read state and type together pick one of four icons, read
 * state alone picks the title color, and title, content and creation time are copied as text.
 */
package com.ixdera.share.activity.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.parser.MessageDetail;
import com.tele.nj.llyun.R;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
	/**
	 * Holds the item bound last and is overwritten on every getView; it is not tied to any
	 * particular row.
	 */
	MessageDetail currentItem = null;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * A raw list whose elements must be MessageDetail, since getView casts each one.
	 */
	private List items;

	public MessageListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A recycled row already carries its holder as its tag; only new rows are inflated and
		// looked up once.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			// Inflated without a parent, so the list supplies layout params when the row is added.
			convertView = inflater.inflate(R.layout.message_list_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.message_state_view);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.title_view);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.content_view);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.create_time_view);
			convertView.setTag(holder);
		}
		currentItem = (MessageDetail) this.items.get(position);

		int readState = currentItem.getReadState();
		int type = currentItem.getType();
		// A read state of 0 gets the msg_title_not_read color, and any other value gets the read
		// color. Within each branch, type 1 selects the message icon and any other type the system
		// icon.
		if (readState == 0) {
			holder.titleView.setTextColor(context.getResources().getColor(
					R.color.msg_title_not_read));
			if(type == 1){
				holder.icon
				.setBackgroundResource(R.drawable.message_not_open_logo);
			}else{
				holder.icon
				.setBackgroundResource(R.drawable.sys_msg_logo);
			}
			
		} else {
			holder.titleView.setTextColor(context.getResources().getColor(
					R.color.msg_title_read));
			if(type == 1){
				holder.icon.setBackgroundResource(R.drawable.message_open_logo);
			} else{
				holder.icon.setBackgroundResource(R.drawable.sys_msg_open_logo);
			}
		}
		holder.titleView.setText(currentItem.getTitle());
		holder.contentView.setText(currentItem.getContent());
		holder.timeView.setText(currentItem.getCreateTime());
		return convertView;
	}

	static class ViewHolder {
		ImageView icon;
		TextView titleView;
		TextView contentView;
		TextView timeView;
	}

}
