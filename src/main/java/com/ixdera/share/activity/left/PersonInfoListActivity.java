/*
 * Edits birthday, job and photo, then posts them to the server. The birthday comes from a
 * DatePickerDialog whose BirthdayPickListener sets the text, parsedBirthday, starId and zodiacId;
 * on dismiss, the star and zodiac names are looked up in resource arrays. The job comes from a
 * JobAdapter list inside an AlertDialog. The photo comes from the album or camera via
 * PhotoPickDialogListener and onActivityResult. save sends the birthday text and the star, zodiac
 * and job ids as UserInfoPost with request code 1.
 */
package com.ixdera.share.activity.left;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.parser.ServerRequest;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.left.adapter.JobAdapter;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料：生日（日期选择，得出星座和生肖）、职业、头像（相册或拍照），保存到服务器
 */
public class PersonInfoListActivity extends BaseNormalActivity implements View.OnClickListener, RequestCallback {

	/** BirthdayPickListener写入：生日文字、生日毫秒、星座id、生肖id */
	TextView birthdayView;
	/**
	 * Zero means no birthday has been picked yet; both pickBirthday and save test for it.
	 */
	long parsedBirthday;
	int starId;
	int zodiacId;
	/** PhotoPickDialogListener为拍照建的图片地址 */
	Uri photoUri;

	private TextView starView, zodiacView, jobView;
	private ImageView photoView;
	private JobAdapter jobAdapter;
	/**
	 * Stays zero until the job dialog is confirmed with a named selection; save sends it as jobId.
	 */
	private int jobId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_info_list_layout);
		pageName = "PersonInfoListActivity";

		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("个人资料");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		TextView saveView = (TextView) findViewById(R.id.title_bar_right_btn_id);
		saveView.setText("保存");
		saveView.setVisibility(View.VISIBLE);
		saveView.setOnClickListener(this);

		birthdayView = (TextView) findViewById(R.id.person_birthday_view);
		starView = (TextView) findViewById(R.id.person_star_view);
		zodiacView = (TextView) findViewById(R.id.person_zodiac_view);
		jobView = (TextView) findViewById(R.id.person_job_view);
		photoView = (ImageView) findViewById(R.id.person_photo_view);
		findViewById(R.id.person_birthday_row).setOnClickListener(this);
		findViewById(R.id.person_job_row).setOnClickListener(this);
		findViewById(R.id.person_photo_row).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.title_bar_right_btn_id:
			save();
			break;
		case R.id.person_birthday_row:
			pickBirthday();
			break;
		case R.id.person_job_row:
			pickJob();
			break;
		case R.id.person_photo_row:
			new AlertDialog.Builder(context).setTitle("设置头像")
					.setItems(new String[] { "从相册选择", "拍照" }, new PhotoPickDialogListener(this)).show();
			break;
		}
	}

	private void pickBirthday() {
		Calendar date = Calendar.getInstance();
		// Defaults to 1 January 1990 (month 0 is January) until a birthday has been picked.
		date.set(1990, 0, 1);
		if (parsedBirthday != 0) {
			date.setTimeInMillis(parsedBirthday);
		}
		DatePickerDialog dialog = new DatePickerDialog(context, new BirthdayPickListener(this),
				date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		// BirthdayPickListener只写生日文字和星座、生肖id，对话框关闭后显示星座和生肖
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// This runs on every dismiss, cancel included. The views change only if the
				// listener set non-zero ids.
				showStarAndZodiac();
			}
		});
		dialog.show();
	}

	private void showStarAndZodiac() {
		// A zero id leaves the view's current text untouched.
		if (starId != 0) {
			starView.setText(nameOf(R.array.starIds, R.array.left_star_names, starId));
		}
		if (zodiacId != 0) {
			zodiacView.setText(nameOf(R.array.zodIds, R.array.left_zodiac_names, zodiacId));
		}
	}

	/** ids数组里id所在位置的名字 */
	private String nameOf(int idsRes, int namesRes, int id) {
		// ids and names are parallel arrays. If starIds held 3 at index 2, id 3 would give
		// left_star_names[2]. An id that is not found gives the empty string.
		int[] ids = getResources().getIntArray(idsRes);
		String[] names = getResources().getStringArray(namesRes);
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == id) return names[i];
		}
		return "";
	}

	private void pickJob() {
		// The adapter is built once and kept, so reopening the dialog shows the last selection. It
		// is seeded with jobId only when first created.
		if (jobAdapter == null) {
			jobAdapter = new JobAdapter(context);
			jobAdapter.setSelectedId(jobId);
		}
		ListView jobList = new ListView(context);
		jobList.setAdapter(jobAdapter);
		jobList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// JobAdapter选中第position+1行，重新绑定时记下其职业id、名字和图标
				jobAdapter.setSelectedId(position + 1);
				jobAdapter.notifyDataSetChanged();
			}
		});
		new AlertDialog.Builder(context).setTitle("选择职业").setView(jobList)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirm takes the selection only when the adapter has a name for it.
						// Otherwise jobId and the job text stay as they were.
						if (jobAdapter.getSelectedName() != null) {
							jobId = jobAdapter.getSelectedId();
							jobView.setText(jobAdapter.getSelectedName());
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled album or camera results are ignored.
		if (resultCode != Activity.RESULT_OK) return;
		// 6: 相册选的图片；7: 拍照写入photoUri
		if (requestCode == 6 && data != null && data.getData() != null) {
			photoView.setImageURI(data.getData());
		} else if (requestCode == 7 && photoUri != null) {
			photoView.setImageURI(photoUri);
		}
	}

	private void save() {
		Map params = new HashMap();
		// Sends an empty string when parsedBirthday is 0. The ids are sent as they are, 0 when
		// unset.
		params.put("birthday", parsedBirthday == 0 ? "" : birthdayView.getText().toString());
		params.put("starId", starId);
		params.put("zodiacId", zodiacId);
		params.put("jobId", jobId);
		new ServerRequest(context, 1, this).request("UserInfoPost", R.string.in_saving, params);
	}

	@Override
	public void onSuccess(int requestCode, ApiResponse response) {
		// A response that arrives after the screen was destroyed is dropped.
		if (destroyed) return;
		ToastUtils.show(context, "保存成功");
		// The screen closes only on success. On error it stays open with the entered values, so
		// the user can save again.
		finish();
	}

	@Override
	public void onError(int requestCode, int code, String message) {
		if (destroyed) return;
		ToastUtils.show(context, message);
	}
}
