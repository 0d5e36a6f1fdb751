/*
 * Shows help entries. setUp gets the plain list layout and texts with no listener, a
 * HelpCenterAdapter shows the inherited items, and newRequest supplies a NewsPageParser.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;

import com.ixdera.parser.NewsPageParser;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.share.activity.base.PagedListActivity;
import com.ixdera.share.activity.left.adapter.HelpCenterAdapter;
import com.tele.nj.llyun.R;

/**
 * 帮助中心：列出帮助条目，条目的图片在图片浏览页打开
 */
public class HelpCenterActivity extends PagedListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The last argument is null here, where the record screens pass their own listener.
		setUp(R.layout.left_plain_list_layout, "帮助中心", "HelpCenterList", "暂无帮助信息", null);
		show(new HelpCenterAdapter(context, items));
	}

	@Override
	protected BaseRequest newRequest() {
		return new NewsPageParser(context, 0, this);
	}
}
