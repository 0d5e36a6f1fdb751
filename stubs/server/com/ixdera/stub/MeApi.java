// Stand-in for the app's backend server: sign-in, tags, feedback and the account's other lists.
package com.ixdera.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MeApi {

	static void register(StubServer s) {
		s.api("DailySignPost", MeApi::sign);
		s.api("TagList", MeApi::tagList);
		s.api("TagBindPost", MeApi::tagBind);
		// CustomerFeedbackList {pageNo} (shape chosen here): {pageNo, pageSize, totalCount,
		// totalPages, elements: [{question, answer ("" before a reply), createTime
		// "yyyy-MM-dd HH:mm:ss"}] | ""}, newest first.
		s.api("CustomerFeedbackList", c -> StubState.page(c.state.list("feedback"), c.num("pageNo"),
				"question", "answer", "createTime"));
		// {askContent, clientVersion}: adds the question first, with no answer yet.
		s.api("CustomerFeedbackPost", c -> {
			String ask = c.str("askContent").trim();
			if (ask.isEmpty()) {
				throw c.fail(1901, "反馈内容不能为空");
			}
			JSONObject f = new JSONObject();
			f.put("question", ask);
			f.put("answer", "");
			f.put("createTime", StubState.now());
			f.put("clientVersion", c.str("clientVersion", ""));
			c.state.addFirst("feedback", f);
			return null;
		});
		// Lists for parsers whose callers are not in the first commit (names chosen here):
		// ArticleList {pageNo} (ArticleListRequest), NewsList {pageNo} (NewsPageParser),
		// EarnScoreTypeList (EarnScoreTypeListRequest), ShareTypeList (ShareTypeListRequest).
		s.api("ArticleList", c -> StubState.page(c.state.list("articles"), c.num("pageNo"),
				"id", "title", "content", "imgPath", "shareCount"));
		s.api("NewsList", c -> StubState.page(c.state.list("news"), c.num("pageNo"), "imgPath", "title", "content"));
		// the progress task (id 9999) shows the share of the beginner's tasks done
		s.api("EarnScoreTypeList", c -> {
			JSONObject progress = c.state.find("beanTasks", "id", 9999);
			if (progress != null) {
				progress.put("otherValue", BeansApi.progress(c.state));
			}
			JSONObject r = new JSONObject();
			r.put("earnScoreTypeList", StubState.pickAll(c.state.list("beanTasks"), "id", "iconPath", "isInit",
					"isNew", "linkUrl", "name", "present", "otherValue"));
			return r;
		});
		s.api("ShareTypeList", c -> {
			JSONObject r = new JSONObject();
			JSONArray types = c.state.list("shareTypes");
			JSONArray list = new JSONArray();
			for (int i = 0; i < types.length(); i++) {
				list.put(StubState.pick(types.getJSONObject(i), "id", "content", "shareTypeIcon", "shareTypeName",
						"shareTypeId", "url", "title", "iconPath"));
			}
			r.put("shareTypeList", list);
			r.put("score", c.state.score());
			return r;
		});
	}

	/**
	 * DailySignPost (no params; shape chosen here): adds account.signScore coins once a day.
	 * Answer {score:int coins added, totalScore:int coins now, signDays:int}. A second sign-in the
	 * same day is refused with 1701.
	 */
	static Object sign(StubServer.Call c) throws JSONException {
		JSONObject a = c.state.account();
		String today = StubState.today();
		if (today.equals(a.optString("lastSignDate"))) {
			throw c.fail(1701, "今日已签，明天再来吧!");
		}
		int add = a.getInt("signScore");
		c.state.addScore(add);
		a.put("lastSignDate", today);
		a.put("signDays", a.optInt("signDays") + 1);
		JSONObject rec = new JSONObject();
		rec.put("id", c.state.nextId("scoreRecords", "id"));
		rec.put("name", "每日签到");
		rec.put("score", add);
		rec.put("createTime", StubState.now());
		c.state.addFirst("scoreRecords", rec);
		JSONObject r = new JSONObject();
		r.put("score", add);
		r.put("totalScore", c.state.score());
		r.put("signDays", a.getInt("signDays"));
		return r;
	}

	/**
	 * TagList: one group of "tagGroups" per call, in turn (the refresh button shows the next),
	 * without the tags the account has bound: {tagId, tagName, tagList: [{id, tagName}] | ""}; ""
	 * when there are no groups.
	 */
	static Object tagList(StubServer.Call c) throws JSONException {
		JSONArray groups = c.state.list("tagGroups");
		if (groups.length() == 0) {
			return "";
		}
		JSONObject a = c.state.account();
		int turn = a.optInt("tagTurn");
		a.put("tagTurn", turn + 1);
		JSONObject g = groups.getJSONObject(turn % groups.length());
		JSONArray bound = a.optJSONArray("tags");
		JSONArray free = new JSONArray();
		JSONArray tags = g.getJSONArray("tags");
		for (int i = 0; i < tags.length(); i++) {
			if (!contains(bound, tags.getJSONObject(i).getInt("id"))) {
				free.put(StubState.pick(tags.getJSONObject(i), "id", "tagName"));
			}
		}
		JSONObject r = StubState.pick(g, "tagId", "tagName");
		r.put("tagList", free.length() == 0 ? "" : free);
		return r;
	}

	/** TagBindPost {addTagIds "3,7", delTagIds}: binds and unbinds; answer {tagIds: "3,7"}. */
	static Object tagBind(StubServer.Call c) throws JSONException {
		String add = c.str("addTagIds");
		String del = c.str("delTagIds");
		JSONObject a = c.state.account();
		JSONArray bound = a.optJSONArray("tags") == null ? new JSONArray() : a.getJSONArray("tags");
		JSONArray next = new JSONArray();
		java.util.List<Integer> dels = ids(c, del);
		for (int i = 0; i < bound.length(); i++) {
			if (!dels.contains(bound.getInt(i))) {
				next.put(bound.getInt(i));
			}
		}
		for (int id : ids(c, add)) {
			if (!contains(next, id)) {
				next.put(id);
			}
		}
		a.put("tags", next);
		if (next.length() > 0) {
			BeansApi.complete(c);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < next.length(); i++) {
			sb.append(i == 0 ? "" : ",").append(next.getInt(i));
		}
		JSONObject r = new JSONObject();
		r.put("tagIds", sb.toString());
		return r;
	}

	static java.util.List<Integer> ids(StubServer.Call c, String list) throws JSONException {
		java.util.List<Integer> out = new java.util.ArrayList<Integer>();
		for (String part : list.split(",")) {
			if (part.trim().isEmpty()) {
				continue;
			}
			int id;
			try {
				id = Integer.parseInt(part.trim());
			} catch (NumberFormatException e) {
				throw c.fail(1002, "参数格式错误: " + list);
			}
			if (!tagExists(c.state, id)) {
				throw c.fail(1801, "标签不存在: " + id);
			}
			out.add(id);
		}
		return out;
	}

	static boolean tagExists(StubState st, int id) throws JSONException {
		JSONArray groups = st.list("tagGroups");
		for (int i = 0; i < groups.length(); i++) {
			JSONArray tags = groups.getJSONObject(i).getJSONArray("tags");
			for (int j = 0; j < tags.length(); j++) {
				if (tags.getJSONObject(j).getInt("id") == id) {
					return true;
				}
			}
		}
		return false;
	}

	static boolean contains(JSONArray a, int v) {
		for (int i = 0; a != null && i < a.length(); i++) {
			if (a.optInt(i) == v) {
				return true;
			}
		}
		return false;
	}
}
