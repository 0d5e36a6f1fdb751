/*
 * Shows the result of a speed test. The average-speed text and the raw speed come from the
 * starting intent, and the raw speed is posted with request code 0. The reply fills in the beat
 * percentage, the grade name, the grade icon and a ranking list. Cancel closes the page, the title
 * back button opens the home action and closes the page, and share opens a share dialog activity
 * with a slide-in animation. A failed request shows its message and closes the page.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.parser.SpeedRankResult;
import com.ixdera.parser.FriendSpeedRankRequest;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.left.adapter.SpeedResultAdapter;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 测速结果页面
 */
public class TestNetSpeedResultActivity extends BaseNormalActivity implements
		View.OnClickListener, RequestCallback {
	private TextView speedText;
	private TextView compareText;
	private ImageView levelPic;
	private TextView levelText;
	private ListView listView;
	private Button cancelButton;
	private Button shareButton;
	private long speed;
	private String averageSpeed;
	/**
	 * Stays null until onSuccess builds it around the response data.
	 */
	private SpeedResultAdapter adapter;
	/**
	 * Starts as an empty result and is replaced by the response data in onSuccess.
	 */
	private SpeedRankResult result = new SpeedRankResult();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_speed_result_layout);
		initViews();
		// This must follow initViews, which reads the speed extra that the request sends.
		loadSpeedResult();
	}

	private void initViews() {
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("测速结果");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);

		speedText = (TextView) findViewById(R.id.speed_text);// 速度值
		compareText = (TextView) findViewById(R.id.speed_compare_others);// 全国对比
		levelPic = (ImageView) findViewById(R.id.speed_level_pic);// 等级图片
		levelText = (TextView) findViewById(R.id.speed_level_text);// 等级名称
		listView = (ListView) findViewById(R.id.listView);
		cancelButton = (Button) findViewById(R.id.cancel);
		shareButton = (Button) findViewById(R.id.share);

		cancelButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		// adapter is still null here, so the list stays empty until onSuccess sets a real adapter.
		listView.setAdapter(adapter);
		Intent intent = getIntent();
		averageSpeed = intent.getStringExtra("average_speed");
		speedText.setText("当前平均速度为"+averageSpeed);
		// The speed is a long that defaults to 0 when the extra is absent; it is the value
		// loadSpeedResult posts.
		speed = intent.getLongExtra("speed", 0l);
	}

	/**
	 * 根据图标等级设置图标
	 */
	private void setLevelIcon(int grade) {
		// Grades 1 to 5 select the bike, motor bike, car, train and plane images. Any other grade
		// leaves the image as it was.
		if (grade == 1) {
			levelPic.setImageResource(R.drawable.bike);
		} else if (grade == 2) {
			levelPic.setImageResource(R.drawable.motor_bike);
		} else if (grade == 3) {
			levelPic.setImageResource(R.drawable.car);
		} else if (grade == 4) {
			levelPic.setImageResource(R.drawable.train);
		} else if (grade == 5) {
			levelPic.setImageResource(R.drawable.plane);
		}
		return;
	}
	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View view) {
		// The intent starts with no action, so only a branch that sets one leads to startActivity
		// below. Cancel just finishes.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.title_bar_back_btn_id:
			// The back button sets the home action and finishes; the home activity is then started
			// by the check below.
			intent.setAction("activity.llyun.home");
			finish();
			break;
		case R.id.cancel:
			finish();
			break;
		case R.id.share:
			// Share replaces the intent and passes empty title, content, image path and url
			// extras, along with sourceCode 209 and id 0. This page stays open.
			intent = new Intent("activity.llyun.sharedialogactivity");
			intent.putExtra("dlgTitle", "测速分享");
			intent.putExtra("title", "");
			intent.putExtra("content", "");
			intent.putExtra("imgPath", "");
			intent.putExtra("url", "");
			intent.putExtra("objName",getResources().getString(R.string.app_name));
			intent.putExtra("sourceCode", 209);
			intent.putExtra("id", 0);
			break;
		}
		if(intent.getAction() != null){
			startActivity(intent);
			// The share dialog slides in once it is started.
			if (view.getId() == R.id.share) {
				overridePendingTransition(R.anim.dialog_enter, 0);
			}
		}
	}
	/**
	 * 请求测速结果
	 */
	private void loadSpeedResult() {
		FriendSpeedRankRequest request = new FriendSpeedRankRequest(this , 0, this);
		Map parameters = new HashMap();
		// The long speed is stored as a boxed Long in the untyped parameter map.
		parameters.put("speed", speed);
		request.request("CloudSpeedPost", R.string.load_default, parameters);
	}

	@Override
	public void onSuccess(int requestCode, ApiResponse response) {
		// A response without a rank is ignored and the page keeps its initial texts.
		if (response != null && response.getData() != null) {
			result = (SpeedRankResult) response.getData();
			int rank = result.getBeatPercent();
			String levelName = result.getGradeText();
			int grade = result.getGradeLevel();
			setLevelIcon(grade);
			// For example, a beat percent of 85 shows as 网速打败全国85%用户.
			compareText.setText("网速打败全国" + rank + "%用户");
			levelText.setText(levelName);
			// A new adapter is built around this result, replacing the null one set in initViews.
			adapter = new SpeedResultAdapter(this,result);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onError(int requestCode, int errorCode, String msg) {
		// Any request error shows its message and closes the page.
		ToastUtils.show(context, msg);
		finish();
	}

}
