/*
 * Fetches the newbie task list once with TaskListRequest and renders it through an inner adapter
 * over taskList. Each row shows its reward and done state, and taps go to TaskItemClickListener.
 */
package com.ixdera.share.activity.beans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.parser.TaskItem;
import com.ixdera.parser.TaskListRequest;
import com.ixdera.parser.base.ApiResponse;
import com.tele.nj.llyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新手任务：列出任务和完成状态，点击去完善个人资料。返回时告诉赚云币界面刷新进度
 */
public class TaskActivity extends BeansBaseActivity {

	List taskList = new ArrayList();
	private TaskListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUp(R.layout.task_layout, "新手任务");
		// Set before anything else so the screen returns RESULT_OK however it is closed.
		// BeansActivity reloads its tasks on RESULT_OK for request code 100.
		setResult(RESULT_OK);
		ListView listView = (ListView) findViewById(R.id.task_list_view);
		adapter = new TaskListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TaskItemClickListener(this));

		new TaskListRequest(context, 0, this).request("TaskList", R.string.load_default, new HashMap());
	}

	@Override
	public void onSuccess(int requestCode, ApiResponse response) {
		if (destroyed) return;
		List list = (List) response.getData();
		if (list != null) {
			// Appends without clearing; the request is sent only once, in onCreate.
			taskList.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}

	private class TaskListAdapter extends BaseAdapter {

		public int getCount() {
			return taskList.size();
		}

		public Object getItem(int pos) {
			return taskList.get(pos);
		}

		public long getItemId(int pos) {
			return pos;
		}

		/**
		 * Reuses convertView when one is given and refills both texts every time, because a
		 * recycled row still holds the previous task's text.
		 */
		public View getView(int pos, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.task_list_item, null);
			}
			// For example, name "Profile", score 10 and status 1 show as "Profile +10云币" and 已完成;
			// any other status shows 去完成.
			TaskItem item = (TaskItem) taskList.get(pos);
			((TextView) convertView.findViewById(R.id.title_view)).setText(item.getName() + " +" + item.getScore() + "云币");
			((TextView) convertView.findViewById(R.id.status_view)).setText(item.getStatus() == 1 ? "已完成" : "去完成");
			return convertView;
		}
	}
}
