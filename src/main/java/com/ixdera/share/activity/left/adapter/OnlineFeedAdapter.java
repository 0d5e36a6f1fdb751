/*
 * Supplies rows for the online feedback list. Each row shows a question and its answer, or a fixed
 * auto-reply when the answer is empty, plus a colored dot that cycles by position. It also splits
 * the creation time into day, month name and year. The time string is parsed with a fixed pattern;
 * if parsing fails, the date views keep whatever text they had.
 */
package com.ixdera.share.activity.left.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.parser.FeedItem;
import com.tele.nj.llyun.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OnlineFeedAdapter extends BaseAdapter {

	private Context context;
	private List items;
	private LayoutInflater inflater;
	/**
	 * Parses createTime strings that begin in the form yyyy-MM-dd hh:mm:ss; any other start throws
	 * ParseException.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	
	/**
	 * Background resource ids kept as strings and parsed to int on each bind; position % 3 picks
	 * one, so rows 0, 1, 2, 3 use entries 0, 1, 2, 0.
	 */
	private String[] circleBackgrounds = {"2130837630","2130837629","2130837631"};
	
	public OnlineFeedAdapter(Context c, List items) {
		context = c;
		this.items = items;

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
		
		if (null == convertView)  {
			convertView = inflater.inflate(R.layout.online_feed_list_item, null);
		}

		// The holder is looked up through the tag rather than by whether the view is new, so a
		// passed-in view without a holder still gets one.
		FeedViewHolder viewHolder = (FeedViewHolder)convertView.getTag();
		
		if(viewHolder==null){
			viewHolder = new FeedViewHolder();
			viewHolder.askView = (TextView) convertView.findViewById(R.id.ask_view);
			viewHolder.answerView = (TextView) convertView.findViewById(R.id.answer_view);
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.date_view);
			viewHolder.monthView = (TextView) convertView.findViewById(R.id.month_view);
			viewHolder.circleView = (ImageView) convertView.findViewById(R.id.circle_view);
			viewHolder.yearView = (TextView) convertView.findViewById(R.id.year_view);
			
			convertView.setTag(viewHolder);
		}
		
		//按位置轮流设置圆点背景
		viewHolder.circleView.setBackgroundResource(Integer.parseInt(circleBackgrounds[position%3]));
		
		FeedItem feedItem = (FeedItem) items.get(position);
		viewHolder.askView.setText(feedItem.getQuestion());
		if(TextUtils.isEmpty(feedItem.getAnswer())){
			viewHolder.answerView.setText("自动回复：已收到您提的问题，我们会尽快回复");
		}else{
			viewHolder.answerView.setText(feedItem.getAnswer());
		}
		
		try {
			Date date = dateFormat.parse(feedItem.getCreateTime());
			// getDate gives the day of the month without padding, so the 5th shows as 5.
			viewHolder.dateView.setText((date.getDate())+"");
			
			String month = "";
			// getMonth counts from 0, so adding 1 gives 1 to 12; a March date gives 3 and the
			// third month name.
			switch (date.getMonth() + 1) {
				case 1:
					month = "一月";
					break;
				
				case 2:
					month = "二月";
					break;
				
				case 3:
					month = "三月";
					break;
				
				case 4:
					month = "四月";
					break;
				
				case 5:
					month = "五月";
					break;
				
				case 6:
					month = "六月";
					break;
				
				case 7:
					month = "七月";
					break;
				
				case 8:
					month = "八月";
					break;
				
				case 9:
					month = "九月";
					break;
				
				case 10:
					month = "十月";
					break;
				
				case 11:
					month = "十一月";
					break;
				
				case 12:
					month = "十二月";
					break;
			}
			
			viewHolder.monthView.setText(month);
			// The year is cut from the first four characters of the raw string, not taken from the
			// parsed date.
			viewHolder.yearView.setText(feedItem.getCreateTime().substring(0, 4));
			
		} catch (ParseException e) {

			// Only the stack trace is printed; question and answer are already set, so the row is
			// still shown.
			e.printStackTrace();
		}
		
		return convertView;

	}
	
	static class FeedViewHolder {
		TextView askView;
		TextView answerView;
		TextView dateView;
		TextView monthView;
		TextView yearView;
		ImageView circleView;
	}

}
