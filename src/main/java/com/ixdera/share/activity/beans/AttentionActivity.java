/*
 * Shows the follow-for-gift accounts as a paged list loaded by ProductListRequest under the name
 * AttentionList, and handles row taps itself.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixdera.parser.AttentionItem;
import com.ixdera.parser.ProductListRequest;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.share.activity.base.PagedListActivity;
import com.ixdera.preference.Preferences;
import com.ixdera.share.activity.beans.picture.AttentionAdapter;
import com.tele.nj.llyun.R;

import java.util.List;

/**
 * 关注有礼：分页列出可关注的微信、易信公众号和绑定状态；点易信的一行去易信绑定
 */
public class AttentionActivity extends PagedListActivity implements AdapterView.OnItemClickListener {

	/**
	 * Same list object as the inherited items; onItemClick reads it to map a tapped row to its
	 * entry.
	 */
	List attentionList = items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUp(R.layout.paged_list_layout, "关注有礼", "AttentionList", "暂无可关注的公众号", this);
		listView.setOnItemClickListener(this);
		show(new AttentionAdapter(context, attentionList));
	}

	@Override
	protected BaseRequest newRequest() {
		return new ProductListRequest(context, 0, this);
	}

	/**
	 * 位置含下拉刷新的表头，减一取条目。易信（平台不是1）的一行打开易信绑定
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Position 0 is the pull-to-refresh header and positions past the list size have no entry,
		// so both return. For example, pos 1 reads entry 0.
		if (pos < 1 || pos > attentionList.size()) return;
		AttentionItem item = (AttentionItem) attentionList.get(pos - 1);
		// Rows with platform 1 do nothing when tapped.
		if (item.getPlatform() != 1) {
			Intent intent = new Intent(context, YixinBandActivity.class);
			intent.putExtra(Preferences.PrefKey.ATTENTION_ID.name(), item.getId());
			startActivity(intent);
		}
	}
}
