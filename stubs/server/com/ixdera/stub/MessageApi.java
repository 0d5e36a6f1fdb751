// Stand-in for the app's backend server: the account's messages.
package com.ixdera.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message: {id, title, content, createTime, msgType (1 notice, 3 friend, 4 coin trade), objId,
 * sendMobile, redirectType, url, status (bit0 read, bit1 dealt), sendType, score, msg}, newest
 * first in "messages".
 */
class MessageApi {

	static final String[] MESSAGE = {"id", "title", "content", "createTime", "msgType", "objId", "sendMobile",
			"redirectType", "url", "status", "sendType", "score", "msg"};

	static void register(StubServer s) {
		// {pageNo}: one page of messages with the warning line.
		s.api("MessageList", c -> {
			JSONObject r = StubState.page(c.state.list("messages"), c.num("pageNo"), MESSAGE);
			JSONObject w = c.state.obj("messageWarning");
			r.put("isDisplay", w.optInt("isDisplay"));
			r.put("msgWarning", w.optString("msgWarning"));
			return r;
		});
		// {msgId}: the message as it was opened; it is read from now on.
		s.api("MessageDetail", c -> {
			JSONObject m = message(c, c.num("msgId"));
			JSONObject r = StubState.pick(m, MESSAGE);
			markRead(m);
			return r;
		});
		// {msgId; 0 = all}
		s.api("MessageDelete", c -> {
			int id = c.num("msgId");
			if (id == 0) {
				c.state.root.put("messages", new JSONArray());
			} else if (!c.state.remove("messages", "id", id)) {
				throw c.fail(1201, "消息不存在: " + id);
			}
			return null;
		});
		// {id; 0 = all}: marks read.
		s.api("MessageReadAllPost", c -> {
			int id = c.num("id");
			if (id == 0) {
				JSONArray all = c.state.list("messages");
				for (int i = 0; i < all.length(); i++) {
					markRead(all.getJSONObject(i));
				}
			} else {
				markRead(message(c, id));
			}
			return null;
		});
		// {msgId}: collects the coins the message carries; the envelope's message is the answer.
		s.api("MessagePushScore", c -> {
			JSONObject m = message(c, c.num("msgId"));
			int score = m.optInt("score");
			if ((m.optInt("status") & 2) != 0) {
				throw c.fail(1202, "云币已领取过了");
			}
			if (score <= 0) {
				throw c.fail(1203, "这条消息没有云币可领");
			}
			c.state.addScore(score);
			m.put("status", m.optInt("status") | 3);
			c.message = "成功领取" + score + "云币";
			JSONObject r = new JSONObject();
			r.put("score", c.state.score());
			return r;
		});
	}

	static JSONObject message(StubServer.Call c, int id) {
		JSONObject m = c.state.find("messages", "id", id);
		if (m == null) {
			throw c.fail(1201, "消息不存在: " + id);
		}
		return m;
	}

	/** A detail opened from the inbox carries its message's msgId: that message is read (0 or no such message: none). */
	static void markRead(StubServer.Call c) throws JSONException {
		JSONObject m = c.state.find("messages", "id", c.num("msgId", 0));
		if (m != null) {
			markRead(m);
		}
	}

	static void markRead(JSONObject m) throws JSONException {
		m.put("status", m.optInt("status") | 1);
	}

	/** Adds a message to the account's list (newest first) and returns it. */
	static JSONObject add(StubState st, int msgType, String title, String content, String sendMobile,
			int redirectType, int score, String msg) throws JSONException {
		JSONObject m = new JSONObject();
		m.put("id", st.nextId("messages", "id"));
		m.put("title", title);
		m.put("content", content);
		m.put("createTime", StubState.now());
		m.put("msgType", msgType);
		m.put("objId", 0);
		m.put("sendMobile", sendMobile);
		m.put("redirectType", redirectType);
		m.put("url", "");
		m.put("status", 0);
		m.put("sendType", 1);
		m.put("score", score);
		m.put("msg", msg);
		st.addFirst("messages", m);
		return m;
	}
}
