/*
 * Shows one row per FlowRecord, with the mobile and time text, from a list passed in by the
 * caller. The caller owns the list and adds to it, and this adapter reads it directly on every
 * call. So after rows are added, notifyDataSetChanged is enough to refresh the screen.
 */
package com.ixdera.share.activity.flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdera.parser.FlowRecord;
import com.tele.nj.llyun.R;

import java.util.List;

public class FlowRecordAdapter extends BaseAdapter {
	private Context context;

	private List records;

	/**
	 * Holds only the record currently being bound in getView.
	 */
	FlowRecord item = null;

	public FlowRecordAdapter(Context context, List records) {
		super();
		this.context = context;
		this.records = records;
		inflater = LayoutInflater.from(this.context);

	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids.
		return position;
	}

	private LayoutInflater inflater;

	static class ViewHolder {
		TextView mobileView;

		TextView timeView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// New rows are inflated only when no recycled view is given.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.flow_record_item_ayout, null);
		}
		// The holder is built on the first bind of a view and read from the tag after that.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.mobileView = (TextView) convertView.findViewById(R.id.mobile_view);
			holder.timeView = (TextView) convertView.findViewById(R.id.time_view);
			convertView.setTag(holder);
		}
		// The cast requires every list element to be a FlowRecord.
		item = (FlowRecord) records.get(position);
		holder.mobileView.setText(item.getMobile());
		holder.timeView.setText(item.getTime());

		return convertView;
	}

}
