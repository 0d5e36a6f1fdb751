/*
 * Shows a screen for binding a phone number through the im.yixin app. onCreate reads the attention
 * id from the launch extras. Tapping the bind view stores that id in preferences and launches the
 * im.yixin package, or shows a toast if it is not installed. The back button closes the screen.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdera.preference.Preferences;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.tele.nj.llyun.R;

public class YixinBandActivity extends BaseNormalActivity implements View.OnClickListener{
	
	
	private int attentionId;
	Preferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yixin_bangding_layout);
		tag = YixinBandActivity.class.getSimpleName();
		
		preferences = new Preferences(context);
		
		TextView titleTextView = (TextView) findViewById(R.id.the_title_bar_text_id);
		titleTextView.setText("易信绑定手机号");
		
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.bandingView).setOnClickListener(this);
		
		CheckBox checkBox = (CheckBox) findViewById(R.id.select_all);
		checkBox.setOnCheckedChangeListener(checkChangeListener);
		
		Bundle bundle = getIntent().getExtras();
		// Throws if the activity was started without extras, since getExtras then returns null; a
		// missing key yields 0.
		attentionId = bundle.getInt(Preferences.PrefKey.ATTENTION_ID.name());
		
	}
	
	CompoundButton.OnCheckedChangeListener checkChangeListener =  new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		}
	};
	
	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.bandingView:
			bindYixin();
			break;
		}
	}
	
	
	private void bindYixin() {
		if(isAppInstalled("im.yixin")){
			// Saved under the same key name used for the extra, so the id stays available after
			// this screen finishes.
			new Preferences(context).putInt(Preferences.PrefKey.ATTENTION_ID.name(), this.attentionId);
			
			startActivity(getPackageManager().getLaunchIntentForPackage("im.yixin"));
			
			// Finishing removes this screen from the back stack, so returning from the other app
			// lands on the screen below.
			finish();
		}else{
			Toast.makeText(context, "请先安装易信客户端", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Asks the package manager for the package's info; NameNotFoundException is swallowed and
	 * leaves packageInfo null, which gives false.
	 */
	public boolean isAppInstalled(String packageName) {
		PackageInfo packageInfo = null;

		try {
			packageInfo = getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		return packageInfo != null;
	}

}
