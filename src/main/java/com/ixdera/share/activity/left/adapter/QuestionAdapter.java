/*
 * Supplies rows for a question list, showing each QuestionItem's question and answer with
 * surrounding whitespace trimmed. Inflated rows are reused through a holder stored in the view
 * tag.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdera.parser.QuestionItem;
import com.tele.nj.llyun.R;

import java.util.List;

public class QuestionAdapter extends BaseAdapter{
	
	private List items;
	private LayoutInflater inflater;
	
	public QuestionAdapter(Context c, List items) {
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

		QuestionViewHolder viewHolder;

		if (null != convertView) {
			viewHolder = (QuestionViewHolder) convertView.getTag();
		} else {
			// 实例化View与VIewHolder
			viewHolder = new QuestionViewHolder();
			convertView = inflater.inflate(R.layout.commons_list_item, null);
			viewHolder.askView = (TextView) convertView.findViewById(R.id.ask_view);
			viewHolder.answerView = (TextView) convertView.findViewById(R.id.answer_view);
			
			convertView.setTag(viewHolder);
		}
		
		QuestionItem questionItem = (QuestionItem) items.get(position);

		// trim() is called directly, so every item needs a non-null question and answer.
		String ask = questionItem.getQuestion().trim();
		viewHolder.askView.setText(ask);
		
		// Visibility is set on every bind, so a recycled row always shows its answer, whatever
		// state the view was in before.
		viewHolder.answerView.setVisibility(View.VISIBLE);
		String answer = questionItem.getAnswer().trim();
		viewHolder.answerView.setText(answer);
		
		return convertView;
	}
	
	static class QuestionViewHolder {
		TextView askView;
		TextView answerView;
	}

}
