package com.ixdera.share.activity.left;

import android.os.Bundle;

import com.ixdera.parser.PointListRequest;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.share.activity.base.PagedListActivity;
import com.ixdera.share.activity.left.adapter.PointListAdapter;
import com.tele.nj.llyun.R;

/**
 * 云币记录：分页列出云币的收支，上拉加载下一页
 */
public class ScoreRecordsActivity extends PagedListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUp(R.layout.paged_list_layout, "云币记录", "PointRecordList", "暂无云币记录", new ScoreRefreshListener(this));
		show(new PointListAdapter(context, items));
	}

	@Override
	protected BaseRequest newRequest() {
		return new PointListRequest(context, 0, this);
	}
}
