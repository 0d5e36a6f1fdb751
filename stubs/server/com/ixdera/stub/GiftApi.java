// Stand-in for the app's backend server: gifts, the gift draw and favourites.
package com.ixdera.stub;

import org.json.JSONArray;
import org.json.JSONObject;

class GiftApi {

	static final String[] FAVORITE = {"id", "itemId", "itemType", "clientType", "title", "iconPath", "createTime"};

	static void register(StubServer s) {
		// {}: every gift.
		s.api("GiftList", c -> {
			JSONObject r = new JSONObject();
			r.put("giftList", StubState.pickAll(c.state.list("gifts"), "id", "giftName", "iconPath", "score"));
			return r;
		});
		// {giftId, msgId (marked read)}: imgPath is the gift's pictures, comma-separated.
		s.api("GiftDetail", c -> {
			JSONObject g = gift(c, c.num("giftId"));
			MessageApi.markRead(c);
			JSONObject r = StubState.pick(g, "id", "giftCount", "giftName", "giftPresent", "iconPath", "imgPath", "score");
			r.put("conditionList", StubState.pickAll(g.optJSONArray("conditions"), "objId", "objName"));
			return r;
		});
		s.api("GiftDrawPost", GiftApi::draw);
		// {favoriteId (the item's id), processType (5 gift, 6 app, 7 order flow, 8 exchange flow)}
		s.api("FavoritePost", c -> {
			int itemId = c.num("favoriteId");
			int type = c.num("processType");
			JSONArray favs = c.state.list("favorites");
			for (int i = 0; i < favs.length(); i++) {
				JSONObject f = favs.getJSONObject(i);
				if (f.getInt("itemId") == itemId && f.getInt("itemType") == type) {
					throw c.fail(1401, "已经收藏过了");
				}
			}
			JSONObject item;
			String title;
			if (type == 5) {
				item = gift(c, itemId);
				title = item.getString("giftName");
			} else if (type == 7 || type == 8) {
				item = FlowApi.flow(c, itemId);
				title = item.getString("flowName");
			} else if (type == 6) {
				item = c.state.find("recommendApps", "objId", itemId);
				if (item == null) {
					throw c.fail(1403, "应用不存在: " + itemId);
				}
				title = item.getString("objName");
			} else {
				throw c.fail(1404, "不能收藏这种内容: " + type);
			}
			JSONObject f = new JSONObject();
			f.put("id", c.state.nextId("favorites", "id"));
			f.put("itemId", itemId);
			f.put("itemType", type);
			f.put("clientType", 3);
			f.put("title", title);
			f.put("iconPath", item.getString("iconPath"));
			f.put("createTime", StubState.now());
			c.state.addFirst("favorites", f);
			return null;
		});
		// {favoriteId (the favourite's own id)}
		s.api("FavoriteDelete", c -> {
			int id = c.num("favoriteId");
			if (!c.state.remove("favorites", "id", id)) {
				throw c.fail(1402, "收藏不存在: " + id);
			}
			return null;
		});
		// FavoriteList {pageNo} (shape chosen here): a page whose elements are
		// {id, itemId, itemType, clientType, title, iconPath, createTime}.
		s.api("FavoriteList", c -> StubState.page(c.state.list("favorites"), c.num("pageNo"), FAVORITE));
	}

	/**
	 * GiftDrawPost {giftId} (shape chosen here; PumpingInfoParser's keys plus two):
	 * {isPumping:int 1 won|0 not, desc:str, score:int coins left, giftCount:int left}. Each draw costs
	 * the gift's score; every drawEvery-th draw of a gift wins and takes one from its giftCount.
	 * Refusals: 1301 no such gift, 1302 none left, 1303 coins short.
	 */
	static Object draw(StubServer.Call c) throws Exception {
		JSONObject g = gift(c, c.num("giftId"));
		int cost = g.getInt("score");
		if (g.getInt("giftCount") <= 0) {
			throw c.fail(1302, "礼品已被抽完了");
		}
		if (c.state.score() < cost) {
			throw c.fail(1303, "您的云币余额不足,先去赚点云币吧!");
		}
		c.state.addScore(-cost);
		int draws = g.optInt("draws") + 1;
		g.put("draws", draws);
		boolean win = draws % Math.max(1, g.optInt("drawEvery", 1)) == 0;
		JSONObject r = new JSONObject();
		if (win) {
			g.put("giftCount", g.getInt("giftCount") - 1);
			JSONObject h = FlowApi.addHistory(c.state, 6, g.getInt("id"));
			JSONObject p = new JSONObject();
			p.put("id", c.state.nextId("prizeRecords", "id"));
			p.put("name", g.getString("giftName"));
			p.put("iconPath", g.getString("iconPath"));
			p.put("score", cost);
			p.put("createTime", h.getString("createTime"));
			c.state.addFirst("prizeRecords", p);
			r.put("desc", "恭喜您抽中" + g.getString("giftName"));
		} else {
			r.put("desc", "很遗憾，没有抽中，再试一次吧");
		}
		r.put("isPumping", win ? 1 : 0);
		r.put("score", c.state.score());
		r.put("giftCount", g.getInt("giftCount"));
		return r;
	}

	static JSONObject gift(StubServer.Call c, int id) {
		JSONObject g = c.state.find("gifts", "id", id);
		if (g == null) {
			throw c.fail(1301, "礼品不存在: " + id);
		}
		return g;
	}
}
