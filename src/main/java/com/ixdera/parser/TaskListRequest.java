package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新手任务列表
 */
public class TaskListRequest extends BaseRequest {

	private int requestCode;
	private RequestCallback callback;

	public TaskListRequest(Context context, int requestCode, RequestCallback callback) {
		super(context);
		this.requestCode = requestCode;
		this.callback = callback;
	}

	@Override
	public void onResponse(Response response) {
		if (response.getCode() != 0) {
			callback.onError(requestCode, response.getCode(), response.getMessage());
			return;
		}
		try {
			ApiResponse apiResult = parseTasks(response.getResult());
			callback.onSuccess(requestCode, apiResult);
		} catch (JSONException e) {
			e.printStackTrace();
			onFailure(10000);
		}
	}

	private ApiResponse parseTasks(String response) throws JSONException {
		ApiResponse apiResult = new ApiResponse();
		if (!TextUtils.isEmpty(response)) {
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
				if (tasks.size() > 0) {
					apiResult.setData(tasks);
				}
			}
		}
		return apiResult;
	}

	@Override
	public void onFailure(int status) {
		callback.onError(requestCode, status, getErrorMessage(status));
	}
}
