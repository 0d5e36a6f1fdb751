package com.ixdera.share.activity.left;

import android.os.Bundle;

import com.ixdera.parser.PrizeListRequest;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.share.activity.base.PagedListActivity;
import com.ixdera.share.activity.left.adapter.GiftListAdapter;
import com.tele.nj.llyun.R;

/**
 * 中奖记录：分页列出兑换和抽中的奖品，上拉加载下一页
 */
public class PrizeRecordsActivity extends PagedListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUp(R.layout.paged_list_layout, "中奖记录", "PrizeRecordList", "暂无中奖记录", new PrizeRefreshListener(this));
		show(new GiftListAdapter(context, items));
	}

	@Override
	protected BaseRequest newRequest() {
		return new PrizeListRequest(context, 0, this);
	}
}
