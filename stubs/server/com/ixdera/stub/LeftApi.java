// Stand-in for the app's backend server: the account's records, help, common problems, profile and SNS binding.
package com.ixdera.stub;

import org.json.JSONObject;

class LeftApi {

	static void register(StubServer s) {
		// PointRecordList {pageNo} (shape chosen here): a page of "scoreRecords", elements
		// {createTime, name, score (negative when spent)}.
		s.api("PointRecordList", c -> StubState.page(c.state.list("scoreRecords"), c.num("pageNo"),
				"createTime", "name", "score"));
		// PrizeRecordList {pageNo} (shape chosen here): a page of "prizeRecords", elements
		// {iconPath, createTime, name, cardNo ("" for a prize without a card)}.
		s.api("PrizeRecordList", c -> StubState.page(c.state.list("prizeRecords"), c.num("pageNo"),
				"iconPath", "createTime", "name", "cardNo"));
		// HelpCenterList {pageNo} (NewsPageParser; name chosen here): a page of "helpItems",
		// elements {imgPath (pictures, comma-separated), title, content}.
		s.api("HelpCenterList", c -> StubState.page(c.state.list("helpItems"), c.num("pageNo"),
				"imgPath", "title", "content"));
		// CommonProblemList {pageNo} (shape chosen here): a page of "problems", elements {question, answer}.
		s.api("CommonProblemList", c -> StubState.page(c.state.list("problems"), c.num("pageNo"),
				"question", "answer"));
		// UserInfoPost {birthday "yyyy-MM-dd" or "", starId, zodiacId, jobId}: stored on the account;
		// completes the profile task.
		s.api("UserInfoPost", c -> {
			JSONObject a = c.state.account();
			String birthday = c.str("birthday");
			if (!birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
				throw c.fail(1002, "参数格式错误: birthday=" + birthday);
			}
			a.put("birthday", birthday);
			a.put("starId", c.num("starId"));
			a.put("zodiacId", c.num("zodiacId"));
			a.put("jobId", c.num("jobId"));
			BeansApi.complete(c);
			return null;
		});
		// SnsBindPost {nickName, type 1 Sina Weibo | 6 Renren | 10 QZone}: account.sns[type] = nickName.
		s.api("SnsBindPost", c -> {
			int type = c.num("type");
			if (type != 1 && type != 6 && type != 10) {
				throw c.fail(2001, "不支持的平台: " + type);
			}
			String nickName = c.str("nickName").trim();
			if (nickName.isEmpty()) {
				throw c.fail(2002, "昵称不能为空");
			}
			JSONObject a = c.state.account();
			JSONObject sns = a.optJSONObject("sns");
			if (sns == null) {
				sns = new JSONObject();
				a.put("sns", sns);
			}
			sns.put(String.valueOf(type), nickName);
			return null;
		});
	}
}
