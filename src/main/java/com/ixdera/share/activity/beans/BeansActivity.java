/*
 * Loads the task list on create with EarnScoreTypeListRequest and shows it in a list without a
 * header. Each success replaces the whole list, and a result coming back from the newbie-task
 * screen reloads it.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.ixdera.parser.EarnScoreTypeListRequest;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.share.activity.beans.picture.BeansAdapter;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 赚云币：列出赚云币的任务，点击打开任务的界面或网页
 */
public class BeansActivity extends BeansBaseActivity {

	/** 任务列表，列表没有表头，BeansItemClickListener按位置直接取 */
	List taskList = new ArrayList();
	private BeansAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUp(R.layout.beans_layout, "赚云币");
		ListView listView = (ListView) findViewById(R.id.beans_list_view);
		adapter = new BeansAdapter(context, taskList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BeansItemClickListener(this));

		loadTasks(R.string.load_default);
	}

	/**
	 * Each call sends a new request, and its answer lands in onSuccess. The argument is the
	 * loading message resource; 0 is passed on the reload after a task returns.
	 */
	void loadTasks(int loadingMsgRes) {
		new EarnScoreTypeListRequest(context, 0, this).request("EarnScoreTypeList", loadingMsgRes, new HashMap());
	}

	/**
	 * 新手任务（请求码100）返回后重新加载，任务进度可能已变
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK) {
			loadTasks(0);
		}
	}

	@Override
	public void onSuccess(int requestCode, ApiResponse response) {
		if (destroyed) return;
		List list = (List) response.getData();
		// Cleared before the null check, so an empty answer removes the old tasks instead of
		// leaving them on screen.
		taskList.clear();
		if (list != null) {
			taskList.addAll(list);
		} else {
			ToastUtils.show(context, "暂无任务");
		}
		// Notified in both branches so the list matches the cleared or refilled data.
		adapter.notifyDataSetChanged();
	}
}
