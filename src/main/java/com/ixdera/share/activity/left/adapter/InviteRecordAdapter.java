/*
 * Supplies rows for a list of invitation records, each showing the invitee's mobile number,
 * nickname, creation time and avatar. Views are recycled through a holder kept in the view tag,
 * and each bind fills them from the InviteItem at that position.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.parser.InviteItem;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tele.nj.llyun.R;

import java.util.List;

public class InviteRecordAdapter extends BaseAdapter {
	
	private List items;
	private LayoutInflater inflater;
	
	public InviteRecordAdapter(Context c, List items) {
		// The list is stored by reference, so callers change rows by editing it and then calling
		// notifyDataSetChanged.
		this.items = items;
		inflater = LayoutInflater.from(c);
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

		InviteViewHolder viewHolder;

		// The tag is cast to InviteViewHolder, so reuse depends on every passed-in view having
		// been made by this adapter.
		if (null != convertView) {
			viewHolder = (InviteViewHolder) convertView.getTag();
		} else {
			// 实例化View与VIewHolder
			viewHolder = new InviteViewHolder();

			convertView = inflater.inflate(R.layout.invite_record_list_item, null);
			viewHolder.mobileView = (TextView) convertView.findViewById(R.id.mobile_view);
			viewHolder.createTimeView = (TextView) convertView.findViewById(R.id.createtime_view);
			viewHolder.userPicView = (ImageView) convertView.findViewById(R.id.user_pic_view);
			viewHolder.nikeNameView = (TextView) convertView.findViewById(R.id.nike_name_view);
			convertView.setTag(viewHolder);
		}
		
		InviteItem inviteItem = (InviteItem) items.get(position);
		viewHolder.mobileView.setText(inviteItem.getMobile());
		viewHolder.nikeNameView.setText(inviteItem.getNickName());
		
		// The creation time string is shown unchanged, followed by a space and a fixed suffix.
		viewHolder.createTimeView.setText(inviteItem.getCreateTime()+" 成功邀请");
				
		// The avatar is loaded by the shared ImageLoader into the row's image view, with options
		// built from the friend_default drawable.
		ImageLoader.getInstance().displayImage(inviteItem.getPicUrl(),
				viewHolder.userPicView,ImageOptions.getOptions(R.drawable.friend_default));
		

		return convertView;
	}
	
	static class InviteViewHolder {
		TextView mobileView;
		TextView createTimeView;
		TextView nikeNameView;
		ImageView userPicView;
	}

}
