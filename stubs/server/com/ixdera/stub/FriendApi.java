// Stand-in for the app's backend server: friends, their apps, invitations and coin trades.
package com.ixdera.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A friend: {userId, mobile, nickName, iconPath, score, speed (bytes/s), apps: [app ids of
 * "friendApps"]}.
 */
class FriendApi {

	static void register(StubServer s) {
		// FriendList {pageNo} (name chosen here, for FriendPageParser): {friendList: page of
		// {iconPath, mobile, nickName, score, userId}, appList: [{id, appName, iconPath}] (the
		// account's own apps, always an array)}.
		s.api("FriendList", c -> {
			JSONObject r = new JSONObject();
			r.put("friendList", StubState.page(c.state.list("friends"), c.num("pageNo"),
					"iconPath", "mobile", "nickName", "score", "userId"));
			// the apps of the page's first friend (FriendPageParser attaches them to that row)
			JSONObject first = c.state.list("friends").optJSONObject((c.num("pageNo") - 1) * StubState.PAGE_SIZE);
			r.put("appList", apps(c.state, first == null ? null : first.optJSONArray("apps")));
			return r;
		});
		// FriendNewList {pageNo} (name chosen here, for NewFriendPageParser): the friends who joined
		// by the account's invitation, a page of {newMobile, createTime, newUserIcon, newNick}.
		s.api("FriendNewList", c -> StubState.page(c.state.list("invitations"), c.num("pageNo"),
				"newMobile", "createTime", "newUserIcon", "newNick"));
		s.api("FriendRecommendList", c -> {
			JSONObject r = new JSONObject();
			r.put("friendList", StubState.pickAll(c.state.list("recommendFriends"), "iconPath", "mobile",
					"nickName", "userId"));
			return r;
		});
		s.api("FriendInvitation", c -> {
			int n = c.state.list("invitations").length();
			JSONObject r = new JSONObject();
			r.put("inviteFriendNum", n);
			r.put("score", n * c.state.obj("sysConfig").getInt("invitation_score"));
			return r;
		});
		// CloudFriendAppList {friendId} (shape chosen here): {appList: [{id, appName, iconPath}]},
		// [] when the friend has no apps.
		s.api("CloudFriendAppList", c -> {
			JSONObject f = friend(c, c.num("friendId"));
			JSONObject r = new JSONObject();
			r.put("appList", apps(c.state, f.optJSONArray("apps")));
			return r;
		});
		s.api("FriendScoreTrade", FriendApi::trade);
		s.api("FriendScoreTradePost", FriendApi::tradePost);
	}

	/**
	 * FriendScoreTrade {type 1 give|2 ask, desUserId, desMobile, score, message}: records the
	 * request in "sentTrades" (the friend's inbox); no coins move until the friend agrees. Answer
	 * {id}. Refusals: 1501 bad type, 1502 no such friend, 1503 score not positive, 1504 own coins
	 * short (give), 1505 friend's coins short (ask), 1506 friend_trade_num trades today already.
	 */
	static Object trade(StubServer.Call c) throws JSONException {
		int type = c.num("type");
		int score = c.num("score");
		String text = c.str("message", "");
		c.str("desMobile", "");
		if (type != 1 && type != 2) {
			throw c.fail(1501, "交易类型错误: " + type);
		}
		JSONObject f = friend(c, c.num("desUserId"));
		if (score <= 0) {
			throw c.fail(1503, "云币数量必须大于0");
		}
		if (type == 1 && c.state.score() < score) {
			throw c.fail(1504, "您的云币数量不足");
		}
		if (type == 2 && f.getInt("score") < score) {
			throw c.fail(1505, "对方的云币数量不足");
		}
		JSONObject a = c.state.account();
		String today = StubState.today();
		int count = today.equals(a.optString("tradeDate")) ? a.optInt("tradeCount") : 0;
		int max = c.state.obj("sysConfig").getInt("friend_trade_num");
		if (count >= max) {
			throw c.fail(1506, "今天已发起" + max + "次云币交易，明天再来吧");
		}
		a.put("tradeDate", today);
		a.put("tradeCount", count + 1);
		JSONObject t = new JSONObject();
		t.put("id", c.state.nextId("sentTrades", "id"));
		t.put("type", type);
		t.put("desUserId", f.getInt("userId"));
		t.put("desMobile", f.getString("mobile"));
		t.put("score", score);
		t.put("message", text);
		t.put("status", 0);
		t.put("createTime", StubState.now());
		c.state.addFirst("sentTrades", t);
		JSONObject r = new JSONObject();
		r.put("id", t.getInt("id"));
		return r;
	}

	/**
	 * FriendScoreTradePost {id (a msgType 4 message), type 1 agree|2 refuse}. The message's
	 * redirectType: 1 the friend asks for coins, 4 the friend gives coins (pending); agreeing moves
	 * the coins between the account and the friend (by sendMobile) and sets 2/5, refusing sets 3/6.
	 * Answer {score: the account's coins}. Refusals: 1601 not a trade message, 1602 handled already,
	 * 1603 own coins short, 1604 friend's coins short, 1501 bad type.
	 */
	static Object tradePost(StubServer.Call c) throws JSONException {
		JSONObject m = MessageApi.message(c, c.num("id"));
		int type = c.num("type");
		if (m.getInt("msgType") != 4) {
			throw c.fail(1601, "这不是云币交易消息");
		}
		int rt = m.getInt("redirectType");
		if (rt != 1 && rt != 4) {
			throw c.fail(1602, "这条请求已经处理过了");
		}
		if (type != 1 && type != 2) {
			throw c.fail(1501, "处理类型错误: " + type);
		}
		int score = m.getInt("score");
		JSONObject f = null;
		JSONArray friends = c.state.list("friends");
		for (int i = 0; i < friends.length(); i++) {
			if (friends.getJSONObject(i).getString("mobile").equals(m.getString("sendMobile"))) {
				f = friends.getJSONObject(i);
			}
		}
		if (type == 1) {
			int sign = rt == 1 ? -1 : 1;
			if (sign < 0 && c.state.score() < score) {
				throw c.fail(1603, "您的云币数量不足");
			}
			if (sign > 0 && f != null && f.getInt("score") < score) {
				throw c.fail(1604, "对方的云币数量不足");
			}
			c.state.addScore(sign * score);
			if (f != null) {
				f.put("score", f.getInt("score") - sign * score);
			}
			m.put("redirectType", rt + 1);
		} else {
			m.put("redirectType", rt + 2);
		}
		m.put("status", m.optInt("status") | 3);
		JSONObject r = new JSONObject();
		r.put("score", c.state.score());
		return r;
	}

	static JSONObject friend(StubServer.Call c, int userId) {
		JSONObject f = c.state.find("friends", "userId", userId);
		if (f == null) {
			throw c.fail(1502, "好友不存在: " + userId);
		}
		return f;
	}

	static JSONArray apps(StubState st, JSONArray ids) throws JSONException {
		JSONArray r = new JSONArray();
		for (int i = 0; ids != null && i < ids.length(); i++) {
			JSONObject app = st.find("friendApps", "id", ids.getInt(i));
			if (app != null) {
				r.put(StubState.pick(app, "id", "appName", "iconPath"));
			}
		}
		return r;
	}
}
