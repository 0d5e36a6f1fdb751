/*
 * Handles a tap on one child row of FlowExpandableAdapter. It stores the row's group and child
 * positions, then at click time looks up the FlowItem in the adapter's list. It opens the exchange
 * screen when the adapter's type is 2 and the order screen otherwise, passing the item's id and
 * name.
 */
package com.ixdera.share.activity.flow.adapter;

import android.content.Intent;
import android.view.View;

import com.ixdera.parser.FlowGroup;
import com.ixdera.parser.FlowItem;

class FlowItemClickListener implements View.OnClickListener {

	final FlowExpandableAdapter adapter;
	private final int groupPosition;
	private final int childPosition;

	FlowItemClickListener(FlowExpandableAdapter flowExpandableAdapter, int groupPosition,
			int childPosition) {
		adapter = flowExpandableAdapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View v) {
		// The lookup happens at click time, so it uses whatever the adapter's list holds at that
		// moment.
		FlowItem item = ((FlowGroup) adapter.items.get(groupPosition)).getItems().get(childPosition);
		Intent intent = new Intent();
		// Follows the same type-2 split that the adapter uses for its wording.
		if (adapter.type == 2) {
			intent.setAction("activity.llyun.flowexchangeactivity");
		} else {
			intent.setAction("activity.llyun.orderflowactivity");
		}

		if (intent.getAction() != null) {
			intent.putExtra("id", item.getId());
			intent.putExtra("flowName", item.getName());
			adapter.context.startActivity(intent);
		}
	}
}
