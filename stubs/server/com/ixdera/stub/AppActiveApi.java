// Stand-in for the app's backend server: the report of an app activation (AppActService).
package com.ixdera.stub;

import org.json.JSONArray;
import org.json.JSONObject;

class AppActiveApi {

	static void register(StubServer s) {
		s.api("AppActivePost", AppActiveApi::activate);
	}

	/**
	 * AppActivePost {appId, groomType, processType} (shape chosen here; AppActiveRequest reads it):
	 * the app of the activation list earns its coins once; the exchange and draw conditions that ask
	 * for this app (objId = appId) are done and dropped. Answer {score:int (coins earned),
	 * processName:str (the app), processTime:int (seconds of the day), status:1, from:int (groomType),
	 * runTime:int (the app's times)}. Refusals: 2101 no such app, 2102 activated already.
	 */
	static Object activate(StubServer.Call c) throws Exception {
		int appId = c.num("appId");
		int groomType = c.num("groomType", 1);
		c.num("processType", 1);
		JSONObject app = c.state.find("activationApps", "id", appId);
		if (app == null) {
			throw c.fail(2101, "没有这个应用: " + appId);
		}
		if (c.state.find("activations", "appId", appId) != null) {
			throw c.fail(2102, "已激活过了");
		}
		int score = app.getInt("score");
		c.state.addScore(score);
		JSONObject done = new JSONObject();
		done.put("appId", appId);
		done.put("createTime", StubState.now());
		c.state.addFirst("activations", done);
		dropConditions(c.state.list("flows"), appId);
		dropConditions(c.state.list("gifts"), appId);
		JSONObject r = new JSONObject();
		r.put("score", score);
		r.put("processName", app.getString("appName"));
		r.put("processTime", (int) (System.currentTimeMillis() / 1000 % 86400));
		r.put("status", 1);
		r.put("from", groomType);
		r.put("runTime", app.optInt("times"));
		return r;
	}

	private static void dropConditions(JSONArray items, int appId) {
		for (int i = 0; i < items.length(); i++) {
			JSONArray cond = items.optJSONObject(i).optJSONArray("conditions");
			for (int j = cond == null ? 0 : cond.length() - 1; j >= 0; j--) {
				if (cond.optJSONObject(j).optInt("objId") == appId) {
					cond.remove(j);
				}
			}
		}
	}
}
