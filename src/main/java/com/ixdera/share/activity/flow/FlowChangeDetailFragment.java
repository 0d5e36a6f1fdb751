/*
 * Loads one flow package by id, renders it, and lets the user exchange coins for it. onCreate
 * registers the broadcast receiver, reads the ids and sizes the tag rows, then calls refresh,
 * which requests the detail while detail is null and otherwise redraws from it. Each redraw goes
 * through showDetail: bindDetail fills the header and button, showConditions lays the condition
 * tags out in rows, and showRecommend fills the icon strip. An exchange reply updates the cached
 * detail in place and notifies the listener. onTaskFinished edits the same cached condition list
 * that onClick later checks.
 */
package com.ixdera.share.activity.flow;

import com.stat.agent.StatAgent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.account.AccountManager;
import com.ixdera.parser.AccountInfo;
import com.ixdera.parser.FlowDetail;
import com.ixdera.parser.FlowItem;
import com.ixdera.parser.GiftCondition;
import com.ixdera.parser.ResponseData;
import com.ixdera.parser.FlowExchangeRequest;
import com.ixdera.parser.FlowDetailRequest;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.reciver.BigBangReceiver;
import com.ixdera.util.ApkInstaller;
import com.ixdera.util.Crypto;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ScreenUtils;
import com.ixdera.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tele.nj.llyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one flow package, lets the user exchange coins for it, and drops conditions as tasks
 * finish. Request keys: 0 loads the detail and 1 posts the exchange. onSuccess and onError switch
 * on the same keys.
 */
public class FlowChangeDetailFragment extends BaseFragment implements View.OnClickListener, RequestCallback,
		BigBangReceiver.BigBangListener {
	/**
	 * Inflated in onCreateView and nulled in onDestroy; every render step looks views up through
	 * it.
	 */
	private View rootView;
	/** 流量包id */
	int flowId;
	/**
	 * Null until a key-0 reply arrives, and again after reload or onDestroy; refresh uses null to
	 * decide whether to fetch.
	 */
	FlowDetail detail = null;
	/** Told of each exchange; set by newInstance for this instance alone. */
	OnExchangeListener listener;
	private TextView changeButton;

	public static interface OnExchangeListener {
		/**@param id 已经兑换流量包id */
		void onExchanged(int id);
	}
	/**
	 * @param currentFrag
	 *            当前fragment
	 * @param flowId
	 *            流量包id
	 * @param _listener
	 *            兑换事件变更事件侦听器
	 */
	static FlowChangeDetailFragment newInstance(int currentFrag, int flowId, int msgId, OnExchangeListener _listener) {
		// The ids travel in the arguments bundle that onCreate reads back; the listener is
		// assigned straight onto this object rather than stored in the bundle.
		FlowChangeDetailFragment detailFragment = new FlowChangeDetailFragment();
		Bundle data = new Bundle();
		data.putInt("index", currentFrag);
		data.putInt("flowId", flowId);
		data.putInt("msgId", msgId);
		detailFragment.setArguments(data);
		detailFragment.listener = _listener;
		return detailFragment;
	}

	/**
	 * Row width for condition tags in showTags: screen width less dpToPx(20). Set once in
	 * onCreate.
	 */
	private int availableWidth;
	private int tagGap;
	private int tagPadding;
	/**
	 * Used only to measure tag text in showTags; it comes from a throwaway TextView, not from a
	 * tag view.
	 */
	private Paint paint;
	private int msgId;
	private BigBangReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "FlowChangeDetailFragment";
		
		// Registered here and unregistered in onDestroy. The two calls must stay paired.
		receiver = new BigBangReceiver(getActivity(), this);
		receiver.registerFilters();
		// Relies on arguments set by newInstance; a fragment built without them makes getArguments
		// return null here.
		flowId = getArguments().getInt("flowId");
		msgId = getArguments().getInt("msgId");
		availableWidth = ScreenUtils.getScreenWidth(getActivity()) - ApkInstaller.dpToPx(getActivity(), 20.0F);
		tagGap = ApkInstaller.dpToPx(getActivity(), 10.0F);
		tagPadding = ApkInstaller.dpToPx(getActivity(), 5.0F);
		TextView tempView = new TextView(getActivity());
		paint = tempView.getPaint();
		// On creation detail is still null, so this sends the key-0 detail request.
		refresh();
	}

	/**
	 * Clearing detail makes refresh fetch again; until that reply lands, onClick ignores taps on
	 * the exchange button.
	 */
	public void reload(int flowId, int msgId) {
		this.flowId = flowId;
		this.msgId = msgId;
		detail = null;
		refresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.draw_virtual_center_layout, null);
		// Both buttons route to this fragment's onClick, which switches on the view id.
		rootView.findViewById(R.id.immediately_change_view).setOnClickListener(this);
		rootView.findViewById(R.id.more_score_view).setOnClickListener(this);
		return rootView;
	}

	/**
	 * Either fetches from the server or redraws from the cached detail without a request.
	 */
	public void refresh() {
		if (detail == null) {
			requestDetail();
		} else {
			showDetail();
		}
	}
	
	private void requestDetail() {
		// Key 0 routes the reply to the detail branches of onSuccess and onError.
		FlowDetailRequest request = new FlowDetailRequest(getActivity(), 0, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", flowId);
		params.put("msgId", msgId);
		// Sends id and msgId; the string resource id is handed to request along with the params.
		request.request("FlowExchangeDetail", R.string.load_default, params);
	}
	
	/**
	 * Order matters: the exchange state sets the button first, then a zero remaining count
	 * overrides the background and disables clicks. For example, a package not yet exchanged but
	 * with remaining 0 shows has_changed_bg, reads "立即兑换", and raises the sold-out toast on every
	 * call.
	 */
	private void bindDetail() {
		ImageView imageView = (ImageView) rootView.findViewById(R.id.flow_img_view);
		ImageLoader.getInstance().displayImage(detail.getImageUrl(), imageView, ImageOptions.getOptions(R.drawable.icon_default));
		((TextView) rootView.findViewById(R.id.title_view)).setText(detail.getName());
		((TextView) rootView.findViewById(R.id.change_score)).setText("兑换需" + detail.getCost() + "云币");
		((TextView) rootView.findViewById(R.id.residue_view)).setText(detail.getRemaining() + "");
		if (!TextUtils.isEmpty(detail.getDescription())) {
			rootView.findViewById(R.id.warm_prompt_layout).setVisibility(View.VISIBLE);
			showDescription(detail.getDescription());
		} else {
			rootView.findViewById(R.id.warm_prompt_layout).setVisibility(View.GONE);
		}
		changeButton = (TextView) rootView.findViewById(R.id.immediately_change_view);
		if (detail.getExchangeState() == 1) {
			changeButton.setBackgroundResource(R.drawable.has_changed_bg);
			changeButton.setText("已兑换");

		} else {
			changeButton.setBackgroundResource(R.drawable.edit_save_btn_anim);
			changeButton.setText("立即兑换");

		}
		if (detail.getRemaining() == 0) {
			ToastUtils.show(getActivity(), "已被抢完,请晚点再来");
			changeButton.setClickable(false);
			changeButton.setBackgroundResource(R.drawable.has_changed_bg);
		} else {
			changeButton.setClickable(true);
		}
	}
	
	private void showRecommend(List<FlowItem> recommendList) {
		// A null or empty list hides the recommend layout, so the previous package's icons go too.
		if (recommendList != null && recommendList.size() > 0) {
			rootView.findViewById(R.id.recommend_layout).setVisibility(View.VISIBLE);
			// Only reached with a non-empty list.
			fillRecommendFlows(recommendList);
		} else {
			rootView.findViewById(R.id.recommend_layout).setVisibility(View.GONE);
		}
	}
	
	/**
	 * removeAllViews lets repeated showDetail calls redraw the strip without piling up icons. One
	 * LayoutParams object is shared by all icons: 60dp squares with a 20px right margin, since
	 * setMargins takes pixels.
	 */
	private void fillRecommendFlows(List<FlowItem> recommendList) {
		LinearLayout appLayout = (LinearLayout) rootView.findViewById(R.id.recommend_flow_view);
		appLayout.removeAllViews();
		int iconSize = ApkInstaller.dpToPx(getActivity(), 60.0F);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.height = iconSize;
		params.width = iconSize;
		params.setMargins(0, 0, 20, 0);
		for (FlowItem item : recommendList) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ScaleType.FIT_XY);
			imageView.setLayoutParams(params);
			setAppClickListener(imageView, item.getId());
			appLayout.addView(imageView);
			// The image load is started after the view is added; a failed or pending load falls
			// back to the icon_default options.
			ImageLoader.getInstance().displayImage(item.getIconUrl(), imageView, ImageOptions.getOptions(R.drawable.icon_default));
		}
	}
	
	private void setAppClickListener(View imageView, final int appId) {
		imageView.setOnClickListener(new RecommendClickListener(this, appId));
	}
	
	/**
	 * The tags are built from detail.getConditions(), not from the argument. In onTaskFinished
	 * both are the same list object, so the result is the same there.
	 */
	private void showConditions(List<GiftCondition> conditionList) {
		if (conditionList != null && conditionList.size() > 0) {
			rootView.findViewById(R.id.condition_layout).setVisibility(View.VISIBLE);
			showTags(detail.getConditions());
		} else {
			rootView.findViewById(R.id.condition_layout).setVisibility(View.GONE);
		}
	}
	
	/**
	 * bindDetail runs first because it assigns changeButton; the other two steps only touch their
	 * own layouts.
	 */
	private void showDetail() {
		bindDetail();
		showConditions(detail.getConditions());
		showRecommend(detail.getRecommends());
	}
	
	/**
	 * Each "##"-separated segment becomes its own row. "A##B" gives two rows; "A####B" gives
	 * three, the middle one empty. Trailing empty segments are dropped by String.split.
	 */
	private void showDescription(String description) {
		LinearLayout descriptionLayout = (LinearLayout) rootView.findViewById(R.id.flow_desc_view);
		descriptionLayout.removeAllViews();
		String[] descs = description.split("##");
		for (int index = 0; index < descs.length; index++) {
			View flowItemView = LayoutInflater.from(getActivity()).inflate(R.layout.flow_explain_item_layout, null);
			TextView itemTextView = (TextView) flowItemView.findViewById(R.id.itemTextView);
			itemTextView.setText(descs[index]);
			descriptionLayout.addView(flowItemView);
		}
	}
	
	@Override
	public void onSuccess(int key, ApiResponse response) {
		if (destroyed) {
			return;
		}
		switch (key) {
		case 0:
			detail = (FlowDetail) response.getData();
			if (detail != null) {
				// detail_layout is revealed only once real data has arrived.
				rootView.findViewById(R.id.detail_layout).setVisibility(View.VISIBLE);
				showDetail();
			} else {
				// A null detail is treated as out of stock, and the activity is finished.
				ToastUtils.show(getActivity(), "此流量缺货，请兑换别的流量吧");
				getActivity().finish();
			}
			break;
		case 1:
			// The cached detail is patched locally instead of being fetched again. A remaining
			// count of 5 becomes 4. A count of 1 becomes 0, so the bindDetail call inside
			// showDetail disables the button and shows the sold-out toast.
			detail.setExchangeState(1);
			detail.setRemaining(detail.getRemaining() - 1);
			showDetail();
			if (listener != null) {
				listener.onExchanged(flowId);
			}
			// The local update and the listener call above run whether or not the reply carries
			// AccountInfo; only the success screen depends on it.
			AccountInfo accountInfo = (AccountInfo) response.getData();
			if (null != accountInfo) {
				String name = detail.getName();
				Intent success = new Intent("activity.llyun.successactivity");
				success.putExtra("objId", detail.getId());
				success.putExtra("objName", name);
				success.putExtra("imgPath", detail.getImageUrl());
				success.putExtra("url", "");
				success.putExtra("result", "兑换成功!");
				success.putExtra("desc", accountInfo.getDescription());
				success.putExtra("source", 205);
				startActivity(success);
			}
			break;
		}
	}
	
	@Override
	public void onError(int key, int code, String message) {
		if (destroyed) {
			return;
		}
		switch (key) {
		case 0:
			ToastUtils.show(getActivity(), message);
			getActivity().finish();
			break;
		case 1:
			Intent faild = new Intent("activity.llyun.failactivity");
			faild.putExtra("title", detail.getName());
			faild.putExtra("result", "兑换失败!");
			faild.putExtra("desc", message);
			startActivity(faild);
			break;
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.immediately_change_view:
			// A tap while reload fetches the new detail does nothing. Checks run in this order:
			// already exchanged, then coin balance below cost, then any outstanding condition. The
			// exchange is posted only if all three pass.
			if (detail == null) {
				break;
			}
			if (detail.getExchangeState() == 1) {
				ToastUtils.show(getActivity(), "已兑换，不能重复兑换~");
				break;
			}
			if (AccountManager.getInstance(getActivity()).getScore() < detail.getCost()) {
				ToastUtils.show(getActivity(), "您的云币余额不足,先去赚点云币吧!");
				break;
			}
			// Conditions shrink only through onTaskFinished, so any that remain block the
			// exchange.
			if (detail.getConditions() != null && detail.getConditions().size() > 0) {
				ToastUtils.show(getActivity(), "请先完成任务再兑换");
				break;
			}
			// One event counts taps that pass every check; requestExchange logs a second event for
			// the request itself.
			StatAgent.onEvent(getActivity(), "flowchange_btn_click_count");
			requestExchange();
			break;
		case R.id.more_score_view:
			// 跳转到云贝
			startActivity(new Intent("activity.llyun.beansactivity"));
			break;

		default:
			break;
		}
	}
	
	private void requestExchange() {
		// Key 1 routes the reply to the exchange branches of onSuccess and onError.
		FlowExchangeRequest request = new FlowExchangeRequest(getActivity(), 1, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("flowId", flowId);
		// Only flowId is posted; msgId is sent with the detail request and not here.
		request.request("FlowExchangePost", R.string.in_change_message, params);
		StatAgent.onEvent(getActivity(), "flowchange_request_count");
	}

	/**
	 * Rows are filled greedily. Each tag needs its text width plus tagGap plus two tagPaddings,
	 * raised to at least the width of the new_tag_btn bitmap plus the same extras. A tag joins the
	 * current row only if the space left is strictly larger. With availableWidth 1000 and widths
	 * 400, 400, 300: the first two fit (used 800), and 200 > 300 fails, so that row is flushed and
	 * 300 starts the next.
	 */
	private void showTags(List<GiftCondition> conditionList) {
		if (conditionList != null && conditionList.size() > 0) {
			LinearLayout newTagLayout = (LinearLayout) rootView.findViewById(R.id.newtag_list_layout);
			newTagLayout.removeAllViews();
			// The bitmap is decoded on every call, but only its width is used.
			Bitmap defaultBg = BitmapFactory.decodeResource(getResources(), R.drawable.new_tag_btn);
			int defaultWidth = defaultBg.getWidth() + tagGap + tagPadding + tagPadding;
			List<View> mRowViews = new ArrayList<View>();
			int usedWidth = 0;
			for (int index = 0; index < conditionList.size(); index++) {
				GiftCondition condition = conditionList.get(index);
				TextView tempView = createTagView(condition.getId(), condition.getName());
				int requiredWidth = (int) paint.measureText(tempView.getText().toString()) + tagGap + tagPadding
						+ tagPadding;
				if (requiredWidth < defaultWidth) {
					requiredWidth = defaultWidth;
				}
				// If the very first tag is wider than availableWidth, the else branch flushes an
				// empty list, adding an empty row before the tag.
				if (availableWidth - usedWidth > requiredWidth) {
					mRowViews.add(tempView);
					usedWidth += requiredWidth;
				} else {
					addTagRow(mRowViews, newTagLayout);
					mRowViews = new ArrayList<View>();
					mRowViews.add(tempView);
					usedWidth = requiredWidth;
				}
			}
			// Flushes the last row, which the loop never adds itself. Clearing the list afterwards
			// does not detach views that are already in the row.
			addTagRow(mRowViews, newTagLayout);
			mRowViews.clear();
		}
	}

	/**
	 * A null list is skipped, but an empty one still adds an empty row.
	 */
	private void addTagRow(List<View> mRowViews, LinearLayout newTagLayout) {
		if (mRowViews == null) {
			return;
		}
		LinearLayout rowLayout = new LinearLayout(getActivity());
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		for (View tagView : mRowViews) {
			rowLayout.addView(tagView);
		}
		newTagLayout.addView(rowLayout);
	}

	/**
	 * The margins (tagGap on the left) and the padding on both sides match the width sum in
	 * showTags. The view id is set to the condition id, and tapping the tag passes that same id to
	 * AppDetailClickListener as its appId.
	 */
	private TextView createTagView(int conditionId, String tagName) {
		TextView tempNewTagView = new TextView(getActivity());
		tempNewTagView.setBackgroundResource(R.drawable.flow_condition_item_anim);
		tempNewTagView.setTextColor(Color.parseColor("#616161"));
		tempNewTagView.setTextSize(13);
		tempNewTagView.setText(tagName);
		tempNewTagView.setId(conditionId);
		tempNewTagView.setPadding(tagPadding, tagPadding, tagPadding, tagPadding);
		tempNewTagView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		tParams.setMargins(tagGap, tagGap, 0, 1);

		tempNewTagView.setLayoutParams(tParams);
		tempNewTagView.setOnClickListener(new AppDetailClickListener(this, conditionId));
		return tempNewTagView;
	}

	@Override
	public void onStatusUpdate(int eventType, String taskId, int progress, int total) {
	}

	@Override
	public void onTaskFinished(int eventType, String taskId, ResponseData responseData, String mac) {
		// 任务完成后移除对应的兑换条件
		if (detail != null) {
			List<GiftCondition> list = detail.getConditions();
			if (list != null && list.size() > 0) {
				try {
					for (GiftCondition condition : list) {
						if (Crypto.encrypt(condition.getId() + "").equals(taskId)) {
							list.remove(condition);
							showConditions(list);
							break;
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		detail = null;
		availableWidth = 0;
		tagGap = 0;
		tagPadding = 0;
		paint = null;
		rootView = null;
		flowId = 0;
		if (receiver != null) {
			receiver.unregisterFilters();
			receiver = null;
		}
	}
}
