/*
 * Toggles a friend row between collapsed and expanded, using the visibility of the row's app strip
 * to tell which state is showing. Friends whose apps are already loaded just flip the expanded
 * flag and redraw. Others lock the adapter, show the loading view and start a request whose
 * callbacks fill the views stored here.
 */
package com.ixdera.share.activity.friend.list;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.parser.FriendInfo;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

/**
 * 好友信息栏点击事件，展开或收起该好友的兴趣应用列表
 *
 */
class HobbyToggleListener implements View.OnClickListener{

	final FriendListAdapter adapter;
	private final FriendInfo friend;
	private final int pos;
	private final View rootView;
	HobbyToggleListener(FriendListAdapter adapter,View rootView,FriendInfo item,int pos){
		this.adapter = adapter;
		this.rootView = rootView;
		this.friend = item;
		this.pos = pos;
	}
	
	@Override
	public void onClick(View v) {
		
		// While a request is pending, every click only shows a toast.
		if(adapter.expandEnabled){
			// horScroll is refreshed on each click so the visibility test reads this row's view
			// rather than the last requested row's.
			adapter.horScroll = (HorizontalScrollView) rootView.findViewById(R.id.hor_view);
			LinearLayout itemLayout = (LinearLayout)rootView.findViewById(R.id.item_layout);
			if(adapter.horScroll.getVisibility() == View.GONE){
				
				if(friend.isHobbiesLoaded()){
					itemLayout.startAnimation(adapter.arrowAnimation);
					friend.setExpanded(true);
					adapter.notifyDataSetChanged();
				}else{
					adapter.expandEnabled = false;
					itemLayout.startAnimation(adapter.arrowAnimation);
					// These assignments must come before requestFriendApps, since onSuccess and
					// onError write to exactly these views.
					adapter.hobbyContainer = (LinearLayout)rootView.findViewById(R.id.friends_hobby_container);
					adapter.loadLayout = (LinearLayout)rootView.findViewById(R.id.load_view);
					adapter.dividerLine = rootView.findViewById(R.id.divider_line);
					adapter.noDataText = (TextView)rootView.findViewById(R.id.no_data_view);
					adapter.loadLayout.setVisibility(View.VISIBLE);
					adapter.dividerLine.setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.arrow).setBackgroundResource(R.drawable.friend_circle_arrow_up);
					
					friend.setExpanded(true);
					adapter.position = pos;
					adapter.requestFriendApps(friend.getUserId());
				}
				
			}
			else{
				friend.setExpanded(false);
				adapter.notifyDataSetChanged();
			}
		}else{
			ToastUtils.show(adapter.context, "请稍后再试");
		}
	}
}
