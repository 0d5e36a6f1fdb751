/*
 * Lists flow packages for one of three tabs, chosen by the "index" argument. Tabs 1 and 2 also
 * show an ad area; tab 0 hides it. onCreate loads only tab 0 itself; the other tabs load when
 * refresh is called and the list is still empty. A reply appends its flows to the list given to
 * FlowExpandableAdapter, expands every group, and, on page 1, records the ad data and draws it
 * through updateViews.
 */
package com.ixdera.share.activity.flow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.ixdera.parser.AdFlowRequest;
import com.ixdera.parser.AdFlowInfo;
import com.ixdera.parser.AdInfo;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.activity.flow.adapter.FlowExpandableAdapter;
import com.ixdera.share.view.AdView;
import com.ixdera.util.EmptyViewUtils;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowListFragment extends BaseFragment implements RequestCallback {
	private ExpandableListView listView;
	private FlowExpandableAdapter adapter;
	private LinearLayout adLayout;
	private LinearLayout flowListLayout;
	private LinearLayout listLayout;
	/**
	 * Given to the adapter in onCreateView; onSuccess appends to it before notifyDataSetChanged.
	 */
	private List flows = new ArrayList();
	/**
	 * 0, 1 or 2; it selects the category request, whether ads are shown, and adType.
	 */
	private int index;
	private int catalogId;
	private List adItems = new ArrayList();
	/**
	 * Page 1 counts as the first load: ads are read, an empty reply shows the empty view, and an
	 * error closes the activity.
	 */
	private int page = 1;
	private String adLink;
	/**
	 * 1 means adItems are shown in adView; any other value shows a banner built from adLink and
	 * adTitle.
	 */
	private int adMode;
	private String adTitle;
	private int adType;
	private AdView adView;
	
	static FlowListFragment newInstance(int index, int catalogId) {
		FlowListFragment listFragment = new FlowListFragment();
		Bundle data = new Bundle();
		data.putInt("index", index);
		// Stored under "flowCatory" and read back under the same key in onCreate.
		data.putInt("flowCatory", catalogId);
		listFragment.setArguments(data);
		return listFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "FlowOilFragment";
		index = getArguments().getInt("index");
		catalogId = getArguments().getInt("flowCatory");
		// Only the first tab loads on creation; the others wait for refresh.
		if (index == 0) {
			refresh();
		}
	}
	
	public void refresh() {
		// An empty list triggers a fetch; otherwise the cached flows and ads are redrawn without a
		// request.
		if (flows.size() == 0) {
			requestFlows(R.string.load_default);
		} else {
			updateViews(true);
		}
	}
	
	private void requestFlows(int requestMessageId) {
		// An index outside 0 to 2 sends no request.
		switch (index) {
		case 0:
			requestCategoryOne(requestMessageId);
			break;
		case 1:
			requestCategoryTwo(requestMessageId);
			break;
		case 2:
			requestCategoryThree(requestMessageId);
			break;
		}
	}
	
	private void requestCategoryOne(int requestMessageId) {
		// The callback key equals the category id, but onSuccess does not branch on it.
		AdFlowRequest request = new AdFlowRequest(getActivity(), 1, this);
		Map apiParams = new HashMap();
		apiParams.put("categoryId", Integer.valueOf(1));
		request.request("FlowList", requestMessageId, apiParams);
	}
	
	private void requestCategoryTwo(int requestMessageId) {
		AdFlowRequest request = new AdFlowRequest(getActivity(), 2, this);
		Map apiParams = new HashMap();
		apiParams.put("categoryId", Integer.valueOf(2));
		request.request("FlowList", requestMessageId, apiParams);
	}
	
	private void requestCategoryThree(int requestMessageId) {
		AdFlowRequest request = new AdFlowRequest(getActivity(), 3, this);
		Map apiParams = new HashMap();
		apiParams.put("categoryId", Integer.valueOf(3));
		request.request("FlowList", requestMessageId, apiParams);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.flow_add_oil_layout, null);
		flowListLayout = (LinearLayout) view.findViewById(R.id.flow_list_layout);
		listLayout = (LinearLayout) view.findViewById(R.id.list_layout);
		adLayout = (LinearLayout) view.findViewById(R.id.ad_layout);
		// Tab 1 uses adType 3 and tab 2 uses 4; both hand adLayout to adView.
		if (index != 0) {
			if (index == 1) {
				adType = 3;
			} else {
				adType = 4;
			}
			adView = (AdView) view.findViewById(R.id.ad_view);
			adView.setHomeLayout(adLayout);
		} else {
			adLayout.setVisibility(View.GONE);
		}
		// When the view is rebuilt after flows were already loaded, the list is shown at once.
		if (flows.size() > 0) {
			flowListLayout.setVisibility(View.VISIBLE);
		}
		listView = (ExpandableListView) view.findViewById(R.id.flow_list);
		adapter = new FlowExpandableAdapter(getActivity(), flows, catalogId);
		listView.setAdapter(adapter);
		return view;
	}
	
	@Override
	public void onSuccess(int key, ApiResponse response) {
		if (!destroyed) {
			List flowsTemp = null;
			AdFlowInfo flowWrapper = (AdFlowInfo) response.getData();
			// Ad data is read only for tabs 1 and 2 and only on page 1. The reply data is cast and
			// used without a null check.
			if (index != 0 && page == 1) {
				AdInfo adInfo = flowWrapper.getAdInfo();
				if (adInfo != null) {
					adMode = adInfo.getMode();
					if (adMode == 1) {
						// A first page asked for again replaces the items rather than adding to them.
						adItems.clear();
						List roundAdItems = adInfo.getAdItems();
						if (roundAdItems != null && roundAdItems.size() > 0) {
							adItems.addAll(roundAdItems);
						}
					} else {
						adLink = adInfo.getLink();
						adTitle = adInfo.getTitle();
					}
				}
			}
			flowsTemp = flowWrapper.getFlows();
			if (flowsTemp != null && flowsTemp.size() > 0) {
				flows.addAll(flowsTemp);
			} else if (page == 1) {
				EmptyViewUtils.showEmptyView(getActivity(), listLayout);
			} else {
				ToastUtils.show(getActivity(), "数据已加载完成");
			}
			flowListLayout.setVisibility(View.VISIBLE);
			// The loop variable shadows the index field; every group the adapter reports is
			// expanded.
			for (int index = 0; index < adapter.getGroupCount(); index++) {
				listView.expandGroup(index);
			}
			updateViews(page == 1);
		}
	}

	/**
	 * Example: with adMode 1 and no adItems, adLayout is hidden. With any other adMode, a banner
	 * is drawn even when adTitle and adLink are null.
	 */
	private void updateViews(boolean showAdOrNot) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (index != 0 && showAdOrNot) {
			if (adMode == 1) {
				if (adItems.size() > 0) {
					if (adView != null) {
						adView.reset();
						adView.showAds(adItems, adType, R.drawable.ad_default);
					}
				} else {
					adLayout.setVisibility(View.GONE);
				}
			} else {
				EmptyViewUtils.showBanner(getActivity(), adTitle, adLayout, adLink, "FLEXIBLE_BANNER", adType);
			}
		}
	}
	
	@Override
	public void onError(int key, int code, String message) {
		if (!destroyed) {
			ToastUtils.show(getActivity(), message);
			// A first-page failure leaves nothing to show, so the activity is finished. Later pages only
			// show a toast.
			if (page == 1) {
				getActivity().finish();
			}
		}
	}

	@Override
	public void onDestroy() {
		// The lists are cleared and nulled along with the views; replies that arrive later are
		// ignored through the destroyed check.
		super.onDestroy();
		flows.clear();
		flows = null;
		adItems.clear();
		adItems = null;
		listView = null;
		adapter = null;
		flowListLayout = null;
		listLayout = null;
		adView = null;
		adLayout = null;
	}
}
