// Stand-in for the app's backend server: the earn-coins screens (activation apps, accounts to follow, sign-in report, tasks).
package com.ixdera.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BeansApi {

	static void register(StubServer s) {
		// AppActList {pageNo} (AppActListRequest): the activation apps not activated yet,
		// {pageNo, pageSize, totalCount, totalPages, elements: [{appId, appName, iconPath,
		// packageName, score, times, key ("": the app keys it by its app id)}] | ""}.
		s.api("AppActList", c -> {
			JSONArray apps = c.state.list("activationApps");
			JSONArray left = new JSONArray();
			for (int i = 0; i < apps.length(); i++) {
				JSONObject a = apps.getJSONObject(i);
				if (c.state.find("activations", "appId", a.getInt("id")) == null) {
					JSONObject o = StubState.pick(a, "appName", "iconPath", "score", "times");
					o.put("appId", a.getInt("id"));
					o.put("packageName", a.getString("pkg"));
					o.put("key", "");
					left.put(o);
				}
			}
			return StubState.page(left, c.num("pageNo"), "appId", "appName", "iconPath", "packageName", "score",
					"times", "key");
		});
		// AttentionList {pageNo} (ProductListRequest): the accounts to follow, elements {id,
		// iconPath, name, status (0 not bound, 1 coins to collect, 2 bound), type (1 weixin, 2
		// yixin), score}.
		s.api("AttentionList", c -> StubState.page(c.state.list("attentions"), c.num("pageNo"), "id", "iconPath",
				"name", "status", "type", "score"));
		// DailySignInfo (ReportInfoRequest): today's sign-in state {signStatus (1 signed today),
		// signDays, signScore, score, rule, jumpType, items: [{id, type (1 app, 2 flow), name}]}.
		s.api("DailySignInfo", c -> {
			JSONObject a = c.state.account();
			JSONObject report = c.state.obj("signReport");
			JSONObject r = new JSONObject();
			r.put("signStatus", StubState.today().equals(a.optString("lastSignDate")) ? 1 : 0);
			r.put("signDays", a.optInt("signDays"));
			r.put("signScore", a.optInt("signScore"));
			r.put("score", c.state.score());
			r.put("rule", report.optString("rule"));
			r.put("jumpType", report.optInt("jumpType"));
			JSONArray items = report.optJSONArray("items");
			r.put("items", items == null ? new JSONArray() : items);
			return r;
		});
		// TaskList (TaskListRequest): the beginner's tasks {taskList: [{id, name, score, status
		// (1 done)}] | ""}; a task is done by the call its "doneBy" names (complete).
		s.api("TaskList", c -> {
			JSONObject r = new JSONObject();
			r.put("taskList", StubState.pickAll(c.state.list("tasks"), "id", "name", "score", "status"));
			return r;
		});
	}

	/** Marks done the beginner's tasks that this call completes. */
	static void complete(StubServer.Call c) throws JSONException {
		JSONArray tasks = c.state.list("tasks");
		for (int i = 0; i < tasks.length(); i++) {
			if (c.api.equals(tasks.getJSONObject(i).optString("doneBy"))) {
				tasks.getJSONObject(i).put("status", 1);
			}
		}
	}

	/** The share of the beginner's tasks done, in percent (the progress task's otherValue). */
	static int progress(StubState st) throws JSONException {
		JSONArray tasks = st.list("tasks");
		int done = 0;
		for (int i = 0; i < tasks.length(); i++) {
			done += tasks.getJSONObject(i).optInt("status") == 1 ? 1 : 0;
		}
		return tasks.length() == 0 ? 0 : done * 100 / tasks.length();
	}
}
