/*
 * Supplies rows for the bean task list. Each newly inflated row gets one of five left-side
 * backgrounds in rotation, driven by the typeIndex counter shared across calls. Recycled rows keep
 * the background they were first given. Binding shows the new badge when newFlag is 1 and loads
 * the icon. For action 9999 it also replaces the make-bean image with a round progress bar set to
 * the task's progress.
 */
package com.ixdera.share.activity.beans.picture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.parser.BeanTask;
import com.ixdera.share.view.RoundProgressBar;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tele.nj.llyun.R;

import java.util.List;

public class  BeansAdapter extends BaseAdapter 
{
	/**
	 * Next left background to use, cycling through 1 to 5; it advances only when a row is
	 * inflated, so the colour follows the view, not the list position.
	 */
	private int typeIndex = 1;
	private Context context;
	
	private List items;
	private LayoutInflater inflater;
	
	public BeansAdapter(Context context, List items) 
	{
		this.context= context;
		this.items = items;
		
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

	public long getItemId(int id) 
	{
		return id;
	}

	public View getView(int pos, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		if(convertView != null)
		{
			holder = (ViewHolder) convertView.getTag();
		}
		else
		{
			convertView = inflater.inflate(R.layout.beans_list_item, null);	
			
			holder = new ViewHolder();
			holder.leftView = (ImageView) convertView.findViewById(R.id.left_view);
			holder.newView = (ImageView) convertView.findViewById(R.id.new_view);
			holder.iconView = (ImageView) convertView.findViewById(R.id.signin_get_beans_icon_id);
			holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
			holder.descView = (TextView) convertView.findViewById(R.id.desc_view);
			holder.makeBeanView = (ImageView) convertView.findViewById(R.id.make_bean);
			holder.taskProgress = (RoundProgressBar) convertView.findViewById(R.id.task_progress);
		
			// Trace: the first inflation uses 1 and leaves 2. Case 5 sets 0 and the increment
			// below brings it to 1, so the sixth inflated row uses background 1 again.
			switch (typeIndex) {
			case 1:
				holder.leftView.setBackgroundResource(R.drawable.beans_item_left_1);
				break;
			case 2:
				holder.leftView.setBackgroundResource(R.drawable.beans_item_left_2);
				break;
			case 3:
				holder.leftView.setBackgroundResource(R.drawable.beans_item_left_3);
				break;
			case 4:
				holder.leftView.setBackgroundResource(R.drawable.beans_item_left_4);
				break;
			case 5:
				holder.leftView.setBackgroundResource(R.drawable.beans_item_left_5);
				typeIndex = 0;
				break;
			}
			
			typeIndex++;
			
			convertView.setTag(holder);
		}
		
		BeanTask item = (BeanTask) items.get(pos);
		
		// Visibility is set in both branches because a recycled row may still show the other
		// state.
		if(item.getNewFlag() == 1){
			holder.newView.setVisibility(View.VISIBLE);
		}else{
			holder.newView.setVisibility(View.GONE);
		}
		
		ImageLoader.getInstance().displayImage(item.getIconUrl(),  holder.iconView, ImageOptions.getOptions(R.drawable.circle_default));
		holder.titleView.setText(item.getTitle());
		holder.descView.setText(item.getDesc());
		
		// 9999 is the same action code that BeansItemClickListener starts for a result; both
		// views' visibility is set either way, for recycled rows.
		if(item.getAction() == 9999){
			//任务进度
			holder.makeBeanView.setVisibility(View.GONE);
			holder.taskProgress.setVisibility(View.VISIBLE);
			holder.taskProgress.setProgress(item.getProgress());
		}
		else{
			holder.makeBeanView.setVisibility(View.VISIBLE);
			holder.taskProgress.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	static class ViewHolder
	{	
		ImageView leftView;
		ImageView newView;
		ImageView iconView;
		TextView titleView;
		TextView descView;
		ImageView makeBeanView;
		RoundProgressBar taskProgress;
	}

}
