// Stand-in for the app's backend server: the ad area of each flow tab (FlowList's adInfo).
package com.ixdera.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FlowAdApi {

	/**
	 * The ad of one flow category, from "flowAds" of the data file by category id, or "" when the
	 * category has none. placeType is the mode the flow tab reads: 1 rotating pictures (adInfoList),
	 * any other a one-line banner (title, link).
	 */
	static Object adInfo(StubState st, int category) throws JSONException {
		JSONObject place = st.obj("flowAds").optJSONObject(String.valueOf(category));
		if (place == null) {
			return "";
		}
		JSONObject r = StubState.pick(place, "confId", "placeType", "token", "link", "title");
		JSONArray ads = place.optJSONArray("ads");
		r.put("adInfoList", StubState.pickAll(ads == null ? new JSONArray() : ads,
				"id", "clientRedirect", "title", "image", "objId", "openType", "url"));
		return r;
	}
}
