/*
 * Lists job choices from two parallel resource arrays, names and ids, with an icon per row from
 * AppConfig.Job.ICONS and a radio button marking the selected row. A caller sets the selection
 * with setSelectedId, giving a row number counted from 1. It gets back the real job id, name and
 * icon only after getView has bound that row.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdera.config.AppConfig;
import com.tele.nj.llyun.R;

public class JobAdapter extends BaseAdapter {

	private int selectedId;
	/**
	 * Row number, counted from 1, of the checked row; 0 or any value above the row count leaves
	 * every radio button unchecked.
	 */
	private int selectedRow;
	private String selectedName;
	private int selectedIcon;
	
	public int getSelectedId() {
		return selectedId;
	}

	/**
	 * The argument is a row number, not a job id: setSelectedId(3) checks the row at position 2,
	 * and once that row is bound selectedId becomes jobIds[2].
	 */
	public void setSelectedId(final int selectedId) {
		this.selectedId = selectedId;
		selectedRow = selectedId;
	}
	
	public String getSelectedName(){
		return selectedName;
	}
	
	public int getSelectedIcon(){
		return selectedIcon;
	}

	private LayoutInflater inflater;
	private String[] jobNames;
	private int[] jobIds;
	
	public JobAdapter(Context c) {
		inflater = LayoutInflater.from(c);
		jobNames = c.getResources().getStringArray(R.array.jobNames);
		// jobIds and ICONS are read at the same positions as jobNames, whose length sets the row
		// count, so both need at least that many entries.
		jobIds = c.getResources().getIntArray(R.array.jobIds);
	}

	public int getCount() {
		return jobNames.length;
	}

	public Object getItem(int position) {
		return jobNames[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		JobViewHolder viewHolder;

		if (null != convertView) {
			viewHolder = (JobViewHolder) convertView.getTag();
		} else {
			// 实例化View与VIewHolder
			viewHolder = new JobViewHolder();

			convertView = inflater.inflate(R.layout.job_list_item, null);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.job_icon_view);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.job_name_view);
			viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.job_radio_btn);
			convertView.setTag(viewHolder);
		}
		
		// A zero entry in ICONS means the row has no icon of its own, so the default job drawable
		// is shown.
		if(AppConfig.Job.ICONS[position]!=0){
			viewHolder.iconView.setBackgroundResource(AppConfig.Job.ICONS[position]);
		}else{
			viewHolder.iconView.setBackgroundResource(R.drawable.job_default_icon);
		}
		viewHolder.nameView.setText(jobNames[position]);
		
		// Once the selected row is bound, selectedId is replaced by that row's job id, and the
		// name and icon are recorded. Until then getSelectedName and getSelectedIcon return their
		// initial values. The row number stays in selectedRow, so a rebind still checks that row.
		if(selectedRow == (position+1)){
			viewHolder.radioButton.setChecked(true);
			
			selectedId = jobIds[position];
			selectedName = jobNames[position];
			selectedIcon = AppConfig.Job.ICONS[position];
		}else{
			viewHolder.radioButton.setChecked(false);
		}
		
		return convertView;
	}

	static class JobViewHolder {
		ImageView iconView;
		TextView nameView;
		RadioButton radioButton;
	}
	
}
