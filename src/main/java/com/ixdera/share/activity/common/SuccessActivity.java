package com.ixdera.share.activity.common;

import android.os.Bundle;
import android.widget.TextView;

import com.ixdera.share.activity.base.BaseNormalActivity;
import com.tele.nj.llyun.R;

/**
 * 成功页
 *
 */
public class SuccessActivity extends BaseNormalActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.success_layout);
		pageName="SuccessActivity";
		final int sourceType=getIntent().getIntExtra("source", 0);
		final int objId=getIntent().getIntExtra("objId", 0);
		final String objName=getIntent().getStringExtra("objName");
		final String url=getIntent().getStringExtra("url");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(
                new SuccessBackListener(this));
		findViewById(R.id.share_view).setOnClickListener(
                new SuccessShareListener(this,url,objName,sourceType,objId));
		TextView title=(TextView) findViewById(R.id.the_title_bar_text_id);
		TextView result=(TextView) findViewById(R.id.result_view);
		TextView desc=(TextView) findViewById(R.id.desc_view);
		title.setText(objName);
		result.setText(getIntent().getStringExtra("result"));
		desc.setText(getIntent().getStringExtra("desc"));
	}
}
