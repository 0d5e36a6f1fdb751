/*
 * Shows the agreement page. The bundled xieyi.txt asset is read whole, decoded as UTF-8 HTML and
 * rendered into the content view, with img sources resolved as drawable resource ids by
 * DrawableResourceGetter.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ixdera.share.activity.base.BaseNormalActivity;
import com.tele.nj.llyun.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 协议内容页面
 * **/
public  class TreatyContentActivity extends BaseNormalActivity implements View.OnClickListener{

	/** 按资源id获取Drawable */
	Html.ImageGetter imageGetter = new DrawableResourceGetter(TreatyContentActivity.this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treaty_layout);
		this.pageName = "TreatyContentActivity";
		this.recordPage = false;
		
		((TextView)findViewById(R.id.the_title_bar_text_id)).setText(getResources().getString(R.string.xy_txt)); 
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this); 
		
		InputStream inputStream;
		try {
			inputStream = getAssets().open("xieyi.txt");
			// The buffer is sized by available() and filled by a single read before the text is
			// decoded.
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();
			
			String xieyi = new String(buffer,"UTF-8");
			((TextView)findViewById(R.id.contentView)).setText(Html.fromHtml(xieyi, imageGetter, null));
		} catch (IOException e) {
			// A missing or unreadable asset is rethrown as an unchecked exception, so the activity
			// fails in onCreate instead of showing an empty page.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void onClick(View view) { 
		switch (view.getId()) {
		case R.id.title_bar_back_btn_id: 
			finish(); 
			break; 
		}
	}

}
