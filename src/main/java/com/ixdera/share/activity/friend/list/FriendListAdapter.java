/*
 * Shows the friends list, where each row can expand to reveal a horizontal strip of that friend's
 * apps, loaded from the server on first expand. Expansion state and loaded apps are kept on each
 * FriendInfo, so getView redraws recycled rows from the model. The first expand goes through
 * HobbyToggleListener, which stores the row's views and position in this adapter's fields and then
 * calls requestFriendApps. onSuccess or onError later update those same stored views and that
 * friend. Because this state is held once, expandEnabled allows only one request in flight at a
 * time.
 */
package com.ixdera.share.activity.friend.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.parser.AppInfo;
import com.ixdera.parser.FriendInfo;
import com.ixdera.parser.ApiRequest;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tele.nj.llyun.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendListAdapter extends BaseAdapter implements RequestCallback{

	List friends;
	Context context;
	private LayoutInflater inflater;
	/**
	 * Shared by all rows; each finds its friend from the clicked view's id, which getView sets to
	 * the row position.
	 */
	View.OnClickListener askForAddListener;
	View.OnClickListener askForScoreListener;
	/**
	 * Set to false while a hobby-app request is pending, and set back to true in onSuccess or onError.
	 * HobbyToggleListener ignores toggles while it is false.
	 */
	boolean expandEnabled = true;
	/**
	 * Views of the row whose app request is pending, stored by HobbyToggleListener before calling
	 * requestFriendApps and updated by onSuccess and onError.
	 */
	LinearLayout loadLayout,hobbyContainer;
	TextView noDataText;
	HorizontalScrollView horScroll;
	View dividerLine;
	TranslateAnimation arrowAnimation;
	/**
	 * List index of the friend whose apps are loading; onSuccess stores its result on
	 * friends.get(position).
	 */
	int position;
	public FriendListAdapter(Context context,List friends){
		
		askForAddListener = new AskForAddListener(this);
		askForScoreListener = new AskScoreListener(this);
		
		this.context = context;
		this.friends = friends;
		inflater = LayoutInflater.from(context);
		
		// Slides from one parent width to the left into place over one second; this one instance
		// is shared by every row.
		arrowAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,-1f,
				Animation.RELATIVE_TO_PARENT,0f,
				Animation.RELATIVE_TO_PARENT,0f,
				Animation.RELATIVE_TO_PARENT,0f
				);
		
		arrowAnimation.setDuration(1000);
		
		arrowAnimation.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.accelerate_decelerate_interpolator));
		
	}
	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		FriendViewHolder fvh = null;
		
		if(convertView != null){
			fvh = (FriendViewHolder)convertView.getTag();
		}else{
			convertView = inflater.inflate(R.layout.friends_circle_list_item, null);
			
			fvh = new FriendViewHolder();
			
			
			fvh.friendIcon = (ImageView)convertView.findViewById(R.id.friend_icon);
			fvh.rankView = (ImageView)convertView.findViewById(R.id.rank_view);
			
			fvh.nameView = (TextView)convertView.findViewById(R.id.name_view);
			fvh.scoreView = (TextView)convertView.findViewById(R.id.score_view);
			fvh.giveView = (ImageView)convertView.findViewById(R.id.give_view);
			fvh.askForView = (ImageView)convertView.findViewById(R.id.ask_for_view);
			
			fvh.hobbyText = (TextView)convertView.findViewById(R.id.friend_hobby_text);
			fvh.hobbyContainer = (LinearLayout)convertView.findViewById(R.id.friends_hobby_container);
			
			fvh.loadView = (LinearLayout)convertView.findViewById(R.id.load_view);
			fvh.dividerLine = convertView.findViewById(R.id.divider_line);
			fvh.friendInfoText = (LinearLayout)convertView.findViewById(R.id.friend_info_text);
			fvh.horView = (HorizontalScrollView)convertView.findViewById(R.id.hor_view);
			fvh.noDataView = (TextView)convertView.findViewById(R.id.no_data_view);
			fvh.arrow = (ImageView)convertView.findViewById(R.id.arrow);
			convertView.setTag(fvh);
		}
		
		
		FriendInfo friend = (FriendInfo)friends.get(position);
		
		ImageLoader.getInstance().displayImage(friend.getIconUrl(),fvh.friendIcon, ImageOptions.getOptions(R.drawable.user_default));
		fvh.nameView.setText(friend.getName());
		fvh.scoreView.setText(friend.getScore()+"云币");
		fvh.giveView.setId(position);
		fvh.askForView.setId(position);
		fvh.giveView.setOnClickListener(askForAddListener);
		fvh.askForView.setOnClickListener(askForScoreListener);
		
		// Each branch sets every strip view, so a recycled row never keeps another friend's
		// expanded layout.
		if(friend.isExpanded()){
			
			fvh.horView.setVisibility(View.VISIBLE);
			fvh.dividerLine.setVisibility(View.VISIBLE);
			fvh.arrow.setBackgroundResource(R.drawable.friend_circle_arrow_up);
			fvh.loadView.setVisibility(View.GONE);
			// An empty hobby list, or none after a failed request, shows the no-data text in place
			// of the app container.
			if(friend.getHobbies() == null || friend.getHobbies().size() == 0){
				fvh.hobbyContainer.setVisibility(View.GONE);
				fvh.noDataView.setVisibility(View.VISIBLE);
			}else{
				fvh.noDataView.setVisibility(View.GONE);
				fvh.hobbyContainer.setVisibility(View.VISIBLE);
				addAppItems(friend.getHobbies(), fvh.hobbyContainer);
			}
		}else{
			fvh.arrow.setBackgroundResource(R.drawable.friend_circle_arrow_down);
			fvh.horView.setVisibility(View.GONE);
			fvh.dividerLine.setVisibility(View.GONE);
			fvh.hobbyContainer.setVisibility(View.GONE);
			fvh.noDataView.setVisibility(View.GONE);
			fvh.loadView.setVisibility(View.GONE);
		}
		
		// A fresh listener per bind captures this row's view, friend and position.
		fvh.friendInfoText.setOnClickListener(new HobbyToggleListener(this, convertView,friend,position));
		
		
		return convertView;
	}
	
	/**
	 * Clears the container first so redrawing a row does not duplicate icons, then inflates one
	 * item per AppInfo with its name, icon and a click listener opening that app.
	 */
	private void addAppItems(List list, LinearLayout container){
		container.removeAllViews();
		for(AppInfo app:(List<AppInfo>) list){
			View view = LayoutInflater.from(context).inflate(R.layout.friend_app_item, null);
			TextView appNameView = (TextView)view.findViewById(R.id.appNameView);
			ImageView appIconView = (ImageView)view.findViewById(R.id.itemImage);
			appNameView.setText(app.getName());
			appIconView.setOnClickListener(new AppItemClickListener(this, app));
			
			ImageLoader.getInstance().displayImage(app.getIconUrl(),appIconView, ImageOptions.getOptions(R.drawable.icon_default));
			container.addView(view);
			
		}
	}
	
	
	static class FriendViewHolder{
		ImageView friendIcon,rankView,giveView,askForView,arrow;
		TextView nameView,scoreView,hobbyText,noDataView;
		LinearLayout hobbyContainer,loadLayoutPlaceholder,loadView,friendInfoText;
		HorizontalScrollView horView;
		View dividerLine;
	}
	
	
	/**
	 * This adapter is the callback, so the result of the "CloudFriendAppList" call for friendId
	 * arrives at onSuccess or onError.
	 */
	final void requestFriendApps(int friendId){
		ApiRequest request = new ApiRequest(context,0,this);
		Map values = new HashMap();
		values.put("friendId", friendId);
		
		request.request("CloudFriendAppList", 0, values);
	}

	@Override
	public void onSuccess(int requestId, ApiResponse response) {
		
		List list = (List) response.getData();
		
		horScroll.setVisibility(View.VISIBLE);
		loadLayout.setVisibility(View.GONE);
		dividerLine.setVisibility(View.VISIBLE);
		
		// Relies on the position stored by HobbyToggleListener; setting hobbiesLoaded lets a later
		// expand show the stored list without another request.
		FriendInfo friend = (FriendInfo) friends.get(position);
		friend.setHobbies(list);
		friend.setHobbiesLoaded(true);
		expandEnabled = true;
		// A null list leaves the strip views unchanged here; getView later shows the no-data text
		// for it.
		if(list != null){
			if(list.size() == 0){
				noDataText.setVisibility(View.VISIBLE);
				hobbyContainer.setVisibility(View.GONE);
			}else{
				noDataText.setVisibility(View.GONE);
				addAppItems(list,hobbyContainer);
				hobbyContainer.setVisibility(View.VISIBLE);
				this.notifyDataSetChanged();
			}
		}
		
		
	}
	@Override
	public void onError(int requestId, int errorCode, String message) {
		
		// hobbiesLoaded stays false, so expanding this friend again from a collapsed row sends a
		// new request; the lock is released and the server message shown.
		loadLayout.setVisibility(View.GONE);
		noDataText.setVisibility(View.VISIBLE);
		hobbyContainer.setVisibility(View.GONE);
		expandEnabled = true;
		ToastUtils.show(context, message);
	}
	
	
}
