/*
 * Parses the beginner task list into TaskItem objects, in array order, and returns them as the
 * data of an ApiResponse.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.api.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新手任务列表
 */
public class TaskListRequest extends ListRequest {

	public TaskListRequest(Context context, int requestCode, RequestCallback callback) {
		super(context, requestCode, callback);
	}

	@Override
	protected ApiResponse parse(String response) throws JSONException {
		ApiResponse apiResult = new ApiResponse();
		if (!TextUtils.isEmpty(response)) {
			// taskList is fetched as text and reparsed as an array; a missing key throws
			// JSONException, and an empty string leaves the data unset.
			String s = new JSONObject(response).getString("taskList");
			if (!TextUtils.isEmpty(s)) {
				JSONArray array = new JSONArray(s);
				List<TaskItem> tasks = new ArrayList<TaskItem>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					TaskItem task = new TaskItem();
					task.setId(jsonObject.getInt("id"));
					task.setName(jsonObject.getString("name"));
					task.setScore(jsonObject.getInt("score"));
					task.setStatus(jsonObject.getInt("status"));
					tasks.add(task);
				}
				// An empty array also leaves data null, so callers see null rather than an empty
				// list when there are no tasks.
				if (tasks.size() > 0) {
					apiResult.setData(tasks);
				}
			}
		}
		return apiResult;
	}
}
