// Stand-in for the app's backend server: flow statistics, flow packages, their order and exchange.
package com.ixdera.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

class FlowApi {

	static final String[] FLOW_ITEM = {"id", "isChange", "score", "flowName", "flowTypeId", "iconPath"};

	static void register(StubServer s) {
		// {categoryId 1|2|3}: the ad of the flow page and the packages of the category by typeName.
		s.api("FlowList", c -> {
			int category = c.num("categoryId");
			if (category < 1 || category > 3) {
				throw c.fail(2000, "没有这个流量分类: " + category);
			}
			Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
			JSONArray flows = c.state.list("flows");
			for (int i = 0; i < flows.length(); i++) {
				JSONObject f = flows.getJSONObject(i);
				if (f.getInt("categoryId") == category) {
					String type = f.getString("typeName");
					if (!groups.containsKey(type)) {
						groups.put(type, new JSONArray());
					}
					groups.get(type).put(item(c.state, f));
				}
			}
			JSONArray list = new JSONArray();
			for (Map.Entry<String, JSONArray> g : groups.entrySet()) {
				JSONObject group = new JSONObject();
				group.put("typeName", g.getKey());
				group.put("flowList", g.getValue());
				list.put(group);
			}
			JSONObject r = new JSONObject();
			// the tab's ad from "flowAds" by category: placeType 1 rotating pictures (adInfoList), any
			// other a one-line banner (title, link)
			r.put("adInfo", HomeApi.adInfo(c.state.obj("flowAds"), category,
					new String[] {"confId", "placeType", "token", "link", "title"},
					"id", "clientRedirect", "title", "image", "objId", "openType", "url"));
			r.put("flowTypeList", list);
			return r;
		});
		s.api("FlowQuery", FlowApi::query);
		// {id, msgId (marked read)}: one package to order, with the other packages of its category.
		s.api("FlowOrderDetail", c -> {
			JSONObject f = flow(c, c.num("id"));
			MessageApi.markRead(c);
			JSONObject r = StubState.pick(f, "id", "present", "price", "size", "iconPath", "score");
			r.put("name", f.getString("flowName"));
			r.put("recommendList", recommends(c.state, f));
			return r;
		});
		s.api("FlowExchangeDetail", FlowApi::exchangeDetail);
		s.api("FlowExchangePost", FlowApi::exchange);
		// {pageNo, id, optType 1 order|2 exchange|6 gift won}: who got this flow/gift, newest first.
		s.api("FlowTradingHistory", c -> {
			int id = c.num("id");
			int optType = c.num("optType");
			JSONArray all = c.state.list("tradingHistory");
			JSONArray hits = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject h = all.getJSONObject(i);
				if (h.getInt("id") == id && h.getInt("optType") == optType) {
					hits.put(h);
				}
			}
			return StubState.page(hits, c.num("pageNo"), "mobile", "createTime");
		});
	}

	/**
	 * FlowExchangeDetail {id, msgId (marked read)} (shape chosen here; the parser is new):
	 * {id:int, name:str, iconPath:str, score:int (the cost in coins), remaining:int (stock),
	 *  present:str (description, rows split by "##"), exchangeState:int (1 = exchanged already),
	 *  conditionList: [{objId:int, objName:str}] | "", recommendList: [{id, isChange, score, flowName,
	 *  flowTypeId, iconPath}] | ""}. A flow that is not exchangeable (not in category 2) answers
	 * code 0 with result "" (the screen says "out of stock").
	 */
	static Object exchangeDetail(StubServer.Call c) throws JSONException {
		int id = c.num("id");
		MessageApi.markRead(c);
		JSONObject f = c.state.find("flows", "id", id);
		if (f == null || f.getInt("categoryId") != 2) {
			return "";
		}
		JSONObject r = StubState.pick(f, "id", "iconPath", "score", "present");
		r.put("name", f.getString("flowName"));
		r.put("remaining", f.getInt("stock"));
		r.put("exchangeState", exchanged(c.state, id) ? 1 : 0);
		r.put("conditionList", StubState.pickAll(f.optJSONArray("conditions"), "objId", "objName"));
		JSONArray rec = recommends(c.state, f);
		r.put("recommendList", rec.length() == 0 ? "" : rec);
		return r;
	}

	/**
	 * FlowExchangePost {flowId}: deducts the cost from the coins and one from the stock. Answer
	 * (shape chosen here): {desc:str (the success text), score:int (coins left), remaining:int}.
	 * Refusals: 2001 no such package, 2002 exchanged already, 2003 stock 0, 2004 coins short,
	 * 2005 conditions not done.
	 */
	static Object exchange(StubServer.Call c) throws JSONException {
		int id = c.num("flowId");
		JSONObject f = c.state.find("flows", "id", id);
		if (f == null || f.getInt("categoryId") != 2) {
			throw c.fail(2001, "没有这个可兑换的流量包: " + id);
		}
		if (exchanged(c.state, id)) {
			throw c.fail(2002, "已兑换，不能重复兑换~");
		}
		if (f.getInt("stock") <= 0) {
			throw c.fail(2003, "已被抢完,请晚点再来");
		}
		int cost = f.getInt("score");
		if (c.state.score() < cost) {
			throw c.fail(2004, "您的云币余额不足,先去赚点云币吧!");
		}
		JSONArray cond = f.optJSONArray("conditions");
		if (cond != null && cond.length() > 0) {
			throw c.fail(2005, "请先完成任务再兑换");
		}
		c.state.addScore(-cost);
		f.put("stock", f.getInt("stock") - 1);
		JSONObject ex = new JSONObject();
		ex.put("flowId", id);
		ex.put("score", cost);
		ex.put("createTime", addHistory(c.state, 2, id).getString("createTime"));
		c.state.list("exchanges").put(ex);
		JSONObject r = new JSONObject();
		r.put("desc", "您已成功兑换" + f.getString("flowName") + "，消耗" + cost + "云币，剩余" + c.state.score() + "云币");
		r.put("score", c.state.score());
		r.put("remaining", f.getInt("stock"));
		return r;
	}

	/** FlowQuery: the statistics FlowStatsRequest parses, computed from the "flow" figures. */
	static Object query(StubServer.Call c) throws JSONException {
		JSONObject f = c.state.obj("flow");
		JSONObject r = new JSONObject();
		JSONObject top = f.getJSONObject("top");
		double sum = 0;
		String[] parts = {"night", "direct", "country", "home"};
		for (String p : parts) {
			sum += top.getDouble(p);
		}
		JSONObject flowTop = new JSONObject();
		for (String p : parts) {
			JSONObject e = new JSONObject();
			double v = top.getDouble(p);
			e.put("percent", (sum == 0 ? 0 : Math.round(v * 100 / sum)) + "%");
			e.put("use", num(v) + "M");
			flowTop.put(p, e);
		}
		r.put("flowTop", flowTop);
		JSONArray months = f.getJSONArray("months");
		JSONObject month = new JSONObject();
		double monthSum = 0;
		for (int i = 0; i < months.length(); i++) {
			JSONObject e = new JSONObject();
			e.put("date", StubState.date("yyyyMM", 0, i + 1));
			e.put("value", num(months.getDouble(i)));
			monthSum += months.getDouble(i);
			month.put(String.format("month_%02d", i + 1), e);
		}
		r.put("month", month);
		JSONArray days = f.getJSONArray("days");
		JSONObject day = new JSONObject();
		double daySum = 0;
		for (int i = 0; i < days.length(); i++) {
			JSONObject e = new JSONObject();
			e.put("date", StubState.date("yyyyMMdd", i + 1, 0));
			e.put("value", num(days.getDouble(i)));
			daySum += days.getDouble(i);
			day.put(String.format("day_%02d", i + 1), e);
		}
		r.put("day", day);
		JSONObject average = new JSONObject();
		average.put("day", num(daySum / Math.max(1, days.length())) + "M");
		average.put("month", num(monthSum / Math.max(1, months.length())) + "M");
		r.put("average", average);
		// the packages to order (not the coin exchanges of category 2): the panel's icons open their order screen
		JSONArray orderable = new JSONArray();
		JSONArray flows = c.state.list("flows");
		for (int i = 0; i < flows.length(); i++) {
			JSONObject o = flows.getJSONObject(i);
			if (o.getInt("categoryId") != 2) {
				orderable.put(new JSONObject().put("iconPath", o.getString("iconPath")).put("objId", o.getInt("id"))
						.put("type", o.getInt("categoryId")));
			}
		}
		JSONObject recommend = new JSONObject();
		recommend.put("recommendList", orderable.length() == 0 ? "" : orderable);
		r.put("recommend", recommend);
		JSONObject base = new JSONObject();
		base.put("baseValue", f.getInt("baseValue"));
		r.put("baseValue", base);
		return r;
	}

	static String num(double v) {
		long whole = Math.round(v * 10);
		return whole % 10 == 0 ? String.valueOf(whole / 10) : String.valueOf(whole / 10.0);
	}

	static JSONObject flow(StubServer.Call c, int id) {
		JSONObject f = c.state.find("flows", "id", id);
		if (f == null) {
			throw c.fail(2001, "流量包不存在: " + id);
		}
		return f;
	}

	/** Records that the account got flow or gift id now (FlowTradingHistory's optType) and returns the entry. */
	static JSONObject addHistory(StubState st, int optType, int id) throws JSONException {
		JSONObject h = new JSONObject();
		h.put("optType", optType);
		h.put("id", id);
		h.put("mobile", st.account().getString("mobile"));
		h.put("createTime", StubState.now());
		st.addFirst("tradingHistory", h);
		return h;
	}

	static boolean exchanged(StubState st, int flowId) {
		JSONArray ex = st.list("exchanges");
		for (int i = 0; i < ex.length(); i++) {
			if (ex.optJSONObject(i).optInt("flowId") == flowId) {
				return true;
			}
		}
		return false;
	}

	/** A package as the lists show it; isChange is 1 once the account exchanged it. */
	static JSONObject item(StubState st, JSONObject f) throws JSONException {
		JSONObject o = StubState.pick(f, FLOW_ITEM);
		o.put("isChange", exchanged(st, f.getInt("id")) ? 1 : 0);
		return o;
	}

	/** The other packages of the same category. */
	static JSONArray recommends(StubState st, JSONObject f) throws JSONException {
		JSONArray r = new JSONArray();
		JSONArray flows = st.list("flows");
		for (int i = 0; i < flows.length(); i++) {
			JSONObject o = flows.getJSONObject(i);
			if (o.getInt("categoryId") == f.getInt("categoryId") && o.getInt("id") != f.getInt("id")) {
				r.put(item(st, o));
			}
		}
		return r;
	}
}
