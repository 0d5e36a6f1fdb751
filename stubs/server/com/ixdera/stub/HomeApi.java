// Stand-in for the app's backend server: login, version check, home page, ad clicks, push records.
package com.ixdera.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HomeApi {

	static void register(StubServer s) {
		s.api("UserLogin", HomeApi::login);
		s.api("VersionCheck", HomeApi::versionCheck);
		s.api("CloudHome", c -> {
			JSONObject r = new JSONObject();
			r.put("adInfo", adInfo(c.state.obj("adPlaces"), 1, new String[] {"confId", "placeType", "token"},
					"id", "clientRedirect", "title", "image", "objId", "openType", "url", "present"));
			r.put("realFlowInfo", realFlowInfo(c.state));
			r.put("recommendList", StubState.pickAll(c.state.list("recommendApps"), "objId", "appSize",
					"downCount", "iconPath", "objName", "shortDesc", "sourceFlag", "type"));
			return r;
		});
		// {placeType, place, adId}: counts the click on the ad.
		s.api("AdClickRecord", c -> {
			JSONObject place = c.state.obj("adPlaces").optJSONObject(String.valueOf(c.num("placeType")));
			int adId = c.num("adId");
			c.num("place");
			JSONObject ad = place == null ? null : StubState.find(place.getJSONArray("ads"), "id", adId);
			if (ad == null) {
				throw c.fail(1101, "广告不存在: " + adId);
			}
			ad.put("clicks", ad.optInt("clicks") + 1);
			return null;
		});
		// {channel, machine}: the push ids of this device.
		s.api("CustomerPushAccountPost", c -> {
			c.state.account().put("pushChannel", c.str("channel"));
			c.state.account().put("pushMachine", c.str("machine"));
			return null;
		});
		// {msgId}: records that the push message reached the device.
		s.api("PushRecord", c -> {
			JSONObject rec = new JSONObject();
			rec.put("msgId", c.num("msgId"));
			rec.put("createTime", StubState.now());
			c.state.list("pushRecords").put(rec);
			return null;
		});
	}

	/** The answer LoginRequest parses; the speed URLs point at this server. */
	static Object login(StubServer.Call c) throws JSONException {
		StubState st = c.state;
		JSONObject a = st.account();
		JSONObject r = new JSONObject();
		r.put("accessToken", a.getString("accessToken"));
		r.put("inviteCode", a.getString("inviteCode"));
		r.put("userInfo", StubState.pick(a, "userId", "mobile", "score", "nickName", "iconPath", "secret"));
		JSONObject conf = StubState.pick(st.obj("sysConfig"), "flow_remind_threshold", "invitation_score",
				"friend_trade_score", "friend_trade_num");
		conf.put("uploadSpeedUrl", st.host + "/speed/upload");
		conf.put("downloadSpeedUrl", st.host + "/speed/file");
		r.put("sysConfigList", conf);
		JSONObject prefixes = st.obj("prefixes");
		for (String k : new String[] {"mobiPrefix", "unicPrefix", "cdmaPrefix", "ipPrefix"}) {
			r.put(k, prefixes.optString(k));
		}
		a.put("loginCount", a.optInt("loginCount") + 1);
		return r;
	}

	/**
	 * VersionCheck {versionCode (optional, the client's)}: the latest version,
	 * {versionCode:int, versionName:str, url:str, desc:str, forceUpdate:int, hasNew:int 1|0}.
	 */
	static Object versionCheck(StubServer.Call c) throws JSONException {
		JSONObject v = c.state.obj("version");
		JSONObject r = StubState.pick(v, "versionCode", "versionName", "desc", "forceUpdate");
		r.put("url", c.state.host + "/files/llyun.apk");
		int client = c.num("versionCode", 0);
		r.put("hasNew", client < v.getInt("versionCode") ? 1 : 0);
		return r;
	}

	/**
	 * The ad block of the place of places under this key: its placeKeys and {adInfoList: its ads
	 * projected to adKeys | ""}, or "" when there is no such place.
	 */
	static Object adInfo(JSONObject places, int key, String[] placeKeys, String... adKeys) throws JSONException {
		JSONObject place = places.optJSONObject(String.valueOf(key));
		if (place == null) {
			return "";
		}
		JSONObject r = StubState.pick(place, placeKeys);
		r.put("adInfoList", StubState.pickAll(place.getJSONArray("ads"), adKeys));
		return r;
	}

	/**
	 * This month's figures, from flow.total and flow.used (MB), rounded as FlowApi.num() does. The
	 * remind threshold is sent once the used share has reached it, else 0 (no reminder).
	 */
	static Object realFlowInfo(StubState st) throws JSONException {
		JSONObject f = st.obj("flow");
		double total = f.getDouble("total");
		double used = f.getDouble("used");
		int threshold = st.obj("sysConfig").getInt("flow_remind_threshold");
		int percent = total <= 0 ? 100 : (int) Math.round(used * 100 / total);
		JSONObject r = new JSONObject();
		r.put("usedFlow", Double.parseDouble(FlowApi.num(used)));
		r.put("surplusFlow", Double.parseDouble(FlowApi.num(Math.max(0, total - used))));
		r.put("exceedFlow", Double.parseDouble(FlowApi.num(Math.max(0, used - total))));
		r.put("totalFlow", Double.parseDouble(FlowApi.num(total)));
		r.put("down", f.getString("down"));
		r.put("freeTime", f.getInt("freeTime"));
		r.put("flowRemindThreshold", percent >= threshold ? threshold : 0);
		r.put("flowRemindContent", "本月流量已使用" + percent + "%，剩余" + Math.round(Math.max(0, total - used)) + "M");
		return r;
	}
}
