/*
 * Binds a list of FlowGroup objects to an expandable list: each group row shows the group name,
 * and each child row shows one FlowItem with an image, name and score text. type 2 gives exchange
 * wording and a button drawn from the item's state; any other type gives order wording. Tapping a
 * child row goes through FlowItemClickListener, which reads items and type back from this adapter,
 * so both fields must stay package-visible.
 */
package com.ixdera.share.activity.flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdera.parser.FlowGroup;
import com.ixdera.parser.FlowItem;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tele.nj.llyun.R;

import java.util.List;

/**
 * Flow list expandable list adapter
 */
public class FlowExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Each element must be a FlowGroup, because every accessor casts to it.
	 */
	List items;
	Context context;
	private LayoutInflater inflater;
	/**
	 * 2 selects the exchange layout and target screen; any other value selects ordering.
	 */
	int type;

	public FlowExpandableAdapter(Context context, List items, int type) {
		this.context = context;
		this.items = items;
		this.type = type;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((FlowGroup) items.get(groupPosition)).getItems().size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((FlowGroup) items.get(groupPosition)).getItems().get(childPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	/**
	 * The ids are positions inside their group, not item ids.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		GroupHolder holder;
		// A recycled view carries its GroupHolder in its tag, so findViewById runs only on
		// inflation.
		if (convertView != null) {
			holder = (GroupHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.flow_list_group_layout, null);
			holder = new GroupHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.flow_group_name_view);
			convertView.setTag(holder);
		}
		FlowGroup group = (FlowGroup) getGroup(groupPosition);
		holder.nameView.setText(group.getName());
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildHolder holder;
		if (convertView != null) {
			holder = (ChildHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.flow_list_child_layout, null);
			holder = new ChildHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.flow_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
			holder.scoreView = (TextView) convertView.findViewById(R.id.score_view);
			holder.btnView = (ImageView) convertView.findViewById(R.id.btn_view);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
			convertView.setTag(holder);
		}
		// Looked up again on each bind, so a recycled row always shows the item at its current
		// position.
		FlowItem item = ((FlowGroup) items.get(groupPosition)).getItems().get(childPosition);
		// 通过ImageLoader加载网络图片
		ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.icon, ImageOptions.getOptions(R.drawable.icon_default));
		holder.nameView.setText(item.getName());
		// Exchange mode shows the score required. State 1 draws the changed button background, and
		// any other state draws the change button.
		if (type == 2) {
			holder.scoreView.setText("兑换需" + item.getScore());
			if (item.getState() == 1) {
				holder.btnView.setBackgroundResource(R.drawable.flow_changed_btn);
			} else {
				holder.btnView.setBackgroundResource(R.drawable.flow_change_btn);
			}

		} else {
			// Order mode shows the score earned and leaves btnView untouched.
			holder.scoreView.setText("订购可得" + item.getScore());
		}
		// A fresh listener is made on each bind, so a recycled row opens the item at its new
		// position.
		holder.itemLayout.setOnClickListener(new FlowItemClickListener(this, groupPosition, childPosition));
		return convertView;
	}

	/**
	 * Caches the lookups of the group row for reuse through the view tag.
	 */
	static class GroupHolder {
		TextView nameView;
	}

	/**
	 * Caches the five child-row views for reuse through the view tag.
	 */
	static class ChildHolder {
		ImageView icon;
		TextView nameView;
		TextView scoreView;
		ImageView btnView;
		RelativeLayout itemLayout;
	}
}
