/*
 * Shows the detail of one flow product and links it to its order and recommendation screens.
 * onCreate reads flowId and msgId from the arguments and calls refresh, which sends a type-0
 * "FlowOrderDetail" request. On success, onSuccess stores the FlowDetail in flowInfo and
 * showDetail draws the header, the description rows and the recommendation images into rootView.
 * On error, the hosting activity closes. flowInfo is the shared state: null means a fetch is
 * pending, so refresh fetches and onClick ignores taps, while a held value lets refresh redraw
 * without the network.
 */
package com.ixdera.share.activity.flow;

import com.stat.agent.StatAgent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.parser.FlowDetail;
import com.ixdera.parser.FlowItem;
import com.ixdera.parser.ProductDetailRequest;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.util.ApkInstaller;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tele.nj.llyun.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流量卡详情
 */
public class FlowOrderDetailFragment extends BaseFragment implements View.OnClickListener, RequestCallback {

	/**
	 * Sent as "id" in the detail request; updateIds replaces it.
	 */
	int flowId;

	private View rootView;

	/**
	 * Sent as "msgId" beside flowId in the detail request.
	 */
	private int msgId;

	FlowDetailHost.OnExchangeListener listener;

	/**
	 * The ids go into the argument bundle and are read back on creation. The listener is kept by
	 * this instance alone.
	 */
	static FlowOrderDetailFragment newInstance(int index, int id, int msgid, FlowDetailHost.OnExchangeListener onExchangeListener) {
		FlowOrderDetailFragment fragment = new FlowOrderDetailFragment();

		// Supply index input as an argument.
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putInt("flowId", id);
		args.putInt("msgId", msgid);
		fragment.setArguments(args);
		fragment.listener = onExchangeListener;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentName = "FlowOrderDetailFragment";
		// getArguments is only filled by newInstance, so the fragment must be built there.
		flowId = getArguments().getInt("flowId");
		msgId = getArguments().getInt("msgId");
		// The fetch starts here, before onCreateView; onSuccess writes into rootView, so the view
		// has to exist by the time the reply is handled.
		refresh();
	}

	/**
	 * Points this fragment at another product without rebuilding it. Clearing flowInfo first makes
	 * refresh fetch, not redraw the previous product.
	 */
	public void updateIds(int id, int msgid) {
		flowId = id;
		msgId = msgid;
		flowInfo = null;
		refresh();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.flow_info_fragment_layout, null);
		rootView.findViewById(R.id.immediately_change_view).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ids, view and detail are dropped here; replies that arrive later stop at the destroyed
		// check in onSuccess and onError.
		flowId = 0;
		msgId = 0;
		rootView = null;
		flowInfo = null;
	}

	/**
	 * Null until a type-0 reply succeeds, and set back to null by updateIds and onDestroy.
	 */
	FlowDetail flowInfo = null;

	/**
	 * Fetches when no detail is held; otherwise redraws the held detail.
	 */
	public void refresh() {
		if (flowInfo == null) {
			requestDetail();
		} else {
			showDetail();
		}
	}

	private void requestDetail() {
		// Request type 0 must match case 0 in onSuccess and onError, or the result is ignored.
		ProductDetailRequest pr = new ProductDetailRequest(getActivity(), 0, this);
		// The keys "id" and "msgId" carry flowId and msgId.
		Map params = new HashMap();
		params.put("id", flowId);
		params.put("msgId", msgId);
		pr.request("FlowOrderDetail", R.string.load_default, params);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.immediately_change_view:
			// A tap while updateIds fetches the new detail does nothing.
			if (flowInfo == null) {
				break;
			}
			StatAgent.onEvent(getActivity(), "flowbuy_btn_click_count");
			// Implicit intent. The order screen gets name, image, price and id from the held
			// detail, not from flowId.
			Intent intent = new Intent("activity.llyun.flowordersureactivity");
			intent.putExtra("flowName", flowInfo.getName());
			intent.putExtra("flowImage", flowInfo.getImageUrl());
			intent.putExtra("price", flowInfo.getPrice());
			intent.putExtra("flowId", flowInfo.getId());
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onSuccess(int type, ApiResponse response) {
		// Set by the base class once the fragment is destroyed, when rootView may already be null.
		if (destroyed)
			return;
		switch (type) {
		case 0:
			// The detail section is shown only after the first successful reply.
			rootView.findViewById(R.id.detail_layout).setVisibility(View.VISIBLE);
			flowInfo = (FlowDetail) response.getData();
			showDetail();
			break;
		}

	}

	@Override
	public void onError(int type, int code, String msg) {
		if (destroyed)
			return;
		switch (type) {
		case 0:
			ToastUtils.show(getActivity(), msg);
			// A failed detail load closes the whole hosting activity, so an empty detail is never
			// left on screen.
			getActivity().finish();
			break;
		}
	}

	/**
	 * Needs both flowInfo and rootView to be non-null.
	 */
	private void showDetail() {
		bindHeader();
		showRecommend(flowInfo.getRecommendList());
	}

	private void bindHeader() {
		ImageView flowImg = (ImageView) rootView.findViewById(R.id.flow_img_view);

		ImageLoader.getInstance().displayImage(flowInfo.getImageUrl(), flowImg, ImageOptions.getOptions(R.drawable.icon_default));

		((TextView) rootView.findViewById(R.id.title_view)).setText(flowInfo.getName());
		((TextView) rootView.findViewById(R.id.score_view)).setText("可领" + flowInfo.getScore() + "云币");

		// TextUtils.isEmpty treats null and "" alike, so both hide the prompt section.
		if (!TextUtils.isEmpty(flowInfo.getDescription())) {
			rootView.findViewById(R.id.warm_prompt_layout).setVisibility(View.VISIBLE);
			fillExplain(flowInfo.getDescription());
		} else {
			rootView.findViewById(R.id.warm_prompt_layout).setVisibility(View.GONE);
		}
	}

	private void showRecommend(List<FlowItem> recomm) {
		// An empty list hides the section, so the previous product's recommendations go with it.
		if (recomm.size() > 0) {
			rootView.findViewById(R.id.recommend_layout).setVisibility(View.VISIBLE);
			fillRecommend(recomm);
		} else {
			rootView.findViewById(R.id.recommend_layout).setVisibility(View.GONE);
		}

	}

	private void fillExplain(String text) {
		LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.flow_desc_view);
		// Clearing first keeps a redraw from stacking new rows under the old ones.
		layout.removeAllViews();
		// Each "##"-separated piece becomes one row: "a##b" gives rows "a" and "b", text without
		// "##" gives one row, and String.split drops trailing empties, so "a##" gives only "a".
		String[] items = text.split("##");
		for (int i = 0; i < items.length; i++) {
			View item = LayoutInflater.from(getActivity()).inflate(R.layout.flow_explain_item_layout, null);
			((TextView) item.findViewById(R.id.itemTextView)).setText(items[i]);
			layout.addView(item);
		}
	}

	private void fillRecommend(List<FlowItem> items) {
		LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.recommend_flow_view);
		layout.removeAllViews();
		// 60 dp becomes pixels and is used as both width and height, so each thumbnail is square.
		int itemwidth = ApkInstaller.dpToPx(getActivity(), 60.0F);
		// One LayoutParams object is shared by every image view in the loop.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.height = itemwidth;
		params.width = itemwidth;
		// The 20 px right margin spaces the thumbnails apart.
		params.setMargins(0, 0, 20, 0);
		for (FlowItem item : items) {
			ImageView imgView = new ImageView(getActivity());
			// FIT_XY stretches any image to fill the square.
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			imgView.setLayoutParams(params);

			bindItemClick(imgView, item.getId());
			layout.addView(imgView);
			// 通过ImageLoader加载网络图片
			ImageLoader.getInstance().displayImage(item.getImageUrl(), imgView, ImageOptions.getOptions(R.drawable.icon_default));
		}
	}

	private void bindItemClick(View view, int id) {

		// Each thumbnail gets its own listener holding this fragment and the recommended item's
		// id.
		view.setOnClickListener(new RecommendClickListener(this, id));
	}
}
