/*
 * Shows articles as a paged list loaded by ArticleListRequest, plus a button that shares the app
 * itself. When a share result comes back, the shared article's count is updated without a reload.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.os.Bundle;

import com.ixdera.parser.Article;
import com.ixdera.parser.ArticleListRequest;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.share.activity.base.PagedListActivity;
import com.ixdera.share.activity.beans.picture.ShareAdapter;
import com.tele.nj.llyun.R;

import java.util.List;

/**
 * 分享赚云币：分页列出文章（带图），分享文章或推荐本应用
 */
public class ShareActivity extends PagedListActivity {

	/**
	 * Same list object as the inherited items, indexed by the returned pointNo.
	 */
	List articles = items;
	private ShareAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 分享按钮以本界面启动分享框，适配器必须拿Activity
		adapter = new ShareAdapter(this, articles);
		setUp(R.layout.share_layout, "分享赚云币", "ArticleList", "暂无文章", this);
		show(adapter);
		findViewById(R.id.share_app_btn).setOnClickListener(new ShareClickListener(this));
	}

	@Override
	protected BaseRequest newRequest() {
		return new ArticleListRequest(context, 0, this);
	}

	/**
	 * 分享框（请求码0）分享成功后带回文章位置pointNo，该文章的分享次数加一
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			// A missing extra gives -1, which the bounds check rejects. For example, pointNo 2
			// with five articles adds one to the third article's count.
			int pointNo = data.getIntExtra("pointNo", -1);
			if (pointNo >= 0 && pointNo < articles.size()) {
				Article article = (Article) articles.get(pointNo);
				article.setShareCount(article.getShareCount() + 1);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
