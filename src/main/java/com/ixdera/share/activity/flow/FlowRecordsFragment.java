/*
 * Pages through the "FlowTradingHistory" records for one flowId and appends each page to records.
 * The same list object is handed to FlowRecordAdapter, so a notifyDataSetChanged call is enough to
 * show new rows. onCreateView turns type into optType and sets up pull-from-end paging through
 * RecordsRefreshListener. onSuccess appends rows and disables pulling once the last page is
 * reached. resetList empties the list so the next loadRecords fetches again.
 */
package com.ixdera.share.activity.flow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdera.parser.PhoneListRequest;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.activity.flow.adapter.FlowRecordAdapter;
import com.ixdera.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tele.nj.llyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询流量卡兑换记录
 */
public class FlowRecordsFragment extends BaseFragment implements RequestCallback {

	/**
	 * Shared with the adapter by reference; onDestroy sets it to null.
	 */
	private List records = new ArrayList();

	private FlowRecordAdapter adapter;

	private PullToRefreshListView listView;

	private TextView totalCountView;

	/**
	 * type and flowId belong to each instance, as newInstance sets them.
	 */
	private int type;

	private int flowId;

	/**
	 * Stays at its default 0 unless type is 1, 2 or 6.
	 */
	private int optType;

	/**
	 * Sent as "pageNo". Nothing in this class increments it; resetList sets it back to 1, and
	 * onError checks it.
	 */
	int pageNo = 1;

	public static FlowRecordsFragment newInstance(int type, int id) {
		FlowRecordsFragment flowRecordsFragment = new FlowRecordsFragment();
		flowRecordsFragment.type = type;
		flowRecordsFragment.flowId = id;
		return flowRecordsFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentName = "FlowRecrodsFragment";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.flow_record_layout, null);

		// the record type decides the optType sent with the request
		if (type == 1) {
			optType = 1;
		} else if (type == 2) {
			optType = 2;
		} else if (type == 6) {
			optType = 6;
		}
		listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		totalCountView = (TextView) view.findViewById(R.id.total_count_view);
		// Only pulling past the bottom of the list asks for more rows.
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);
		adapter = new FlowRecordAdapter(getActivity(), records);
		listView.setAdapter(adapter);
		return view;
	}

	/**
	 * Fetches only when no rows are held, and id replaces flowId only in that case. Otherwise
	 * the held rows are redrawn.
	 */
	public void loadRecords(int id) {
		// An empty list is the signal to fetch. Rows already held are only redrawn, so a different
		// id is ignored until resetList clears them.
		if (records.size() == 0) {
			flowId = id;
			requestRecords(R.string.load_default);
		} else {
			notifyAdapter();
		}
	}

	private void notifyAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * progressMessageId is passed through to the request as its loading text.
	 */
	void requestRecords(int progressMessageId) {
		PhoneListRequest request = new PhoneListRequest(getActivity(), 0, this);
		Map params = new HashMap();
		params.put("pageNo", pageNo);
		params.put("id", flowId);
		params.put("optType", optType);
		request.request("FlowTradingHistory", progressMessageId, params);
	}

	PullToRefreshBase.OnRefreshListener refreshListener = new RecordsRefreshListener(this);

	@Override
	public void onSuccess(int type, ApiResponse response) {
		if (destroyed)
			return;
		// Non-null data is appended. Null data on page 1 means there are no records, and null data
		// on a later page means the end was reached.
		if (response.getData() != null) {
			totalCountView.setText("共" + response.getTotalCount() + "条");
			records.addAll((List) response.getData());
			adapter.notifyDataSetChanged();
		} else if (response.getPageNo() == 1) {
			totalCountView.setText("共0条");
			ToastUtils.show(getActivity(), "暂无数据哦");
		} else {
			ToastUtils.show(getActivity(), "数据已加载完成");
		}
		listView.onRefreshComplete();
		// For example, pageCount 3 with pageNo 3 disables pulling. A reply with pageCount 0 also
		// disables it.
		if (response.getPageCount() <= response.getPageNo()) {
			listView.setMode(Mode.DISABLED);
		}

	}

	@Override
	public void onError(int type, int code, String msg) {
		if (destroyed)
			return;
		ToastUtils.show(getActivity(), msg);
		listView.onRefreshComplete();
		// A failure on the first page closes the activity; later failures keep the rows already
		// loaded.
		if (pageNo == 1) {
			getActivity().finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Later calls to loadRecords or resetList see null here.
		if (records != null) {
			records.clear();
			records = null;
		}
	}

	/**
	 * Does nothing when no rows are held. pageNo and the pull mode are reset only once the view
	 * exists.
	 */
	public void resetList() {
		if (records != null && records.size() > 0) {
			records.clear();
			if (listView != null) {
				pageNo = 1;
				adapter.notifyDataSetChanged();
				listView.setMode(Mode.PULL_FROM_END);
			}
		}
	}
}
