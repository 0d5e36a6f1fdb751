package com.ixdera.share.activity.flow;

import android.support.v4.app.Fragment;

/**
 * A flow package to exchange for coins (activity.llyun.flowexchangeactivity, extra "id"): its
 * detail and its exchange records.
 */
public class FlowExchangeActivity extends FlowDetailHost implements FlowDetailHost.OnExchangeListener {

	@Override
	Fragment createDetail(int id, int msgId) {
		return FlowChangeDetailFragment.newInstance(0, id, msgId, this);
	}

	@Override
	int shownFlowId() {
		return ((FlowChangeDetailFragment) fragments.get(0)).flowId;
	}

	@Override
	String defaultTitle() {
		return "流量兑换";
	}

	@Override
	int recordType() {
		return 2;
	}
}
