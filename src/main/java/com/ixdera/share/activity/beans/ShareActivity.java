package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.parser.Article;
import com.ixdera.parser.ArticleListRequest;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.beans.picture.ShareAdapter;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享赚云币：分页列出文章（带图），分享文章或推荐本应用
 */
public class ShareActivity extends BaseNormalActivity implements View.OnClickListener, RequestCallback,
		PullToRefreshBase.OnRefreshListener<ListView> {

	List articles = new ArrayList();
	/** 正在加载的页，从1开始 */
	int pageIndex = 1;
	private ShareAdapter adapter;
	private PullToRefreshListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_layout);
		pageName = "ShareActivity";

		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("分享赚云币");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.share_app_btn).setOnClickListener(new ShareClickListener(this));
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
		// 分享按钮以本界面启动分享框，适配器必须拿Activity
		adapter = new ShareAdapter(this, articles);
		listView.setAdapter(adapter);

		loadArticles(R.string.load_default);
	}

	void loadArticles(int loadingMsgRes) {
		Map params = new HashMap();
		params.put("pageNo", pageIndex);
		new ArticleListRequest(context, 0, this).request("ArticleList", loadingMsgRes, params);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex++;
		loadArticles(0);
	}

	/**
	 * 分享框（请求码0）分享成功后带回文章位置pointNo，该文章的分享次数加一
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			int pointNo = data.getIntExtra("pointNo", -1);
			if (pointNo >= 0 && pointNo < articles.size()) {
				Article article = (Article) articles.get(pointNo);
				article.setShareCount(article.getShareCount() + 1);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_bar_back_btn_id) {
			finish();
		}
	}

	@Override
	public void onSuccess(int requestCode, ApiResponse response) {
		if (destroyed) return;
		List list = (List) response.getData();
		if (list != null) {
			articles.addAll(list);
			adapter.notifyDataSetChanged();
		} else if (pageIndex == 1) {
			ToastUtils.show(context, "暂无文章");
		}
		listView.onRefreshComplete();
		if (response.getTotalPage() <= pageIndex) {
			listView.setMode(Mode.DISABLED);
		}
	}

	@Override
	public void onError(int requestCode, int code, String message) {
		if (destroyed) return;
		ToastUtils.show(context, message);
		listView.onRefreshComplete();
		if (pageIndex > 1) pageIndex--;
	}
}
