package com.ixdera.share.activity.flow;

import android.support.v4.app.Fragment;

/**
 * A flow package to order (activity.llyun.orderflowactivity, extra "id"): its detail and its
 * order records.
 */
public class FlowOrderActivity extends FlowDetailHost implements FlowDetailHost.OnExchangeListener {

	@Override
	Fragment createDetail(int id, int msgId) {
		return FlowOrderDetailFragment.newInstance(0, id, msgId, this);
	}

	@Override
	int shownFlowId() {
		return ((FlowOrderDetailFragment) fragments.get(0)).flowId;
	}

	@Override
	String defaultTitle() {
		return "流量详情";
	}

	@Override
	int recordType() {
		return 1;
	}
}
