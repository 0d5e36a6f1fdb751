/*
 * Lists a friend speed ranking from a SpeedRankResult, one row per entry of its friend list,
 * showing rank, speed, nickname and avatar. Rows are recycled through a SpeedViewHolder tag.
 * getView compares each entry's user id with the signed-in user's id from AccountManager to choose
 * a normal or highlighted style. Because views are reused, avatar visibility, text colour and text
 * size are set in both branches.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.account.AccountManager;
import com.ixdera.parser.FriendSpeedRank;
import com.ixdera.parser.SpeedRankResult;
import com.ixdera.share.view.RoundedImageView;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tele.nj.llyun.R;

public class SpeedResultAdapter extends BaseAdapter {

	private Context	context;
	private LayoutInflater inflater;
	/**
	 * getFriends() is called again on every getCount, getItem and getView, so the adapter keeps no
	 * list of its own.
	 */
	private SpeedRankResult	speedResult;
	/**
	 * It only holds the entry bound by the latest getView call and is overwritten on each call, so
	 * it is not per-row state.
	 */
	private FriendSpeedRank	currentFriend;

	public SpeedResultAdapter(Context context, SpeedRankResult result) {
		super();
		this.context	= context;
		this.speedResult	= result;
		this.inflater	= LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return speedResult.getFriends().size();
	}

	@Override
	public Object getItem(int position) {
		return speedResult.getFriends().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpeedViewHolder holder;
		if (convertView != null) {
			holder	= (SpeedViewHolder) convertView.getTag();
		} else {
			holder	= new SpeedViewHolder();
			convertView	= inflater.inflate(R.layout.test_speedreuslt_item, null);
			holder.indexView	= (TextView) convertView.findViewById(R.id.speed_freind_index);
			holder.speedView	= (TextView) convertView.findViewById(R.id.speed);
			holder.friendIcon	= (RoundedImageView) convertView.findViewById(R.id.speed_friend_icon);
			holder.myFriendIcon = (RoundedImageView) convertView.findViewById(R.id.my_speed_friend_icon);
			holder.nickView		= (TextView) convertView.findViewById(R.id.nick_name);
			holder.itemLayout	= (LinearLayout) convertView.findViewById(R.id.speed_item_layout);
			convertView.setTag(holder);
		}
		currentFriend	= (FriendSpeedRank) speedResult.getFriends().get(position);
		// The rank goes through String.valueOf so setText gets text; an int passed to setText
		// would be taken as a string resource id.
		holder.indexView.setText(String.valueOf(currentFriend.getRank()));
		holder.speedView.setText(currentFriend.getSpeed());
		holder.nickView.setText(currentFriend.getNickName());
		// 当前登录用户的条目高亮显示
		if (!AccountManager.getInstance(context).getUserId().equals(currentFriend.getUserId())) {
			// Normal row: the text colours are copied back from indexView, so a row recycled from
			// the highlighted style returns to the layout's default colour.
			holder.myFriendIcon.setVisibility(View.GONE);
			holder.friendIcon.setVisibility(View.VISIBLE);
			holder.nickView.setTextColor(holder.indexView.getTextColors());
			// setTextSize with a plain number uses sp units: 15 here against 18 for the signed-in
			// user's row.
			holder.nickView.setTextSize(15);
			holder.speedView.setTextColor(holder.indexView.getTextColors());
			holder.speedView.setTextSize(15);
			ImageLoader.getInstance().displayImage(currentFriend.getAvatarUrl(), holder.friendIcon,
													ImageOptions.getOptions(R.drawable.user_default));
			// The background is cleared only in this branch; the highlighted branch leaves
			// whatever background the row already had.
			holder.itemLayout.setBackgroundDrawable(null);
		} else {
			// Signed-in user's row: the avatar goes into the separate myFriendIcon view, and both
			// text views switch to net_speed_result_color at 18sp.
			holder.friendIcon.setVisibility(View.GONE);
			holder.myFriendIcon.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(currentFriend.getAvatarUrl(), holder.myFriendIcon,
													ImageOptions.getOptions(R.drawable.user_default));
			holder.nickView.setTextColor(context.getResources().getColor(R.color.net_speed_result_color));
			holder.nickView.setTextSize(18);
			holder.speedView.setTextColor(context.getResources().getColor(R.color.net_speed_result_color));
			holder.speedView.setTextSize(18);
		}
		return convertView;
	}



	static class SpeedViewHolder {
		TextView	indexView;
		TextView	speedView;
		RoundedImageView	friendIcon;
		RoundedImageView	myFriendIcon;
		TextView	nickView;
		LinearLayout itemLayout;
	}
}
