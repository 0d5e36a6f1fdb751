// Stand-in for the app's backend server: its in-memory state, loaded from stub-data.json.
package com.ixdera.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The whole state is the data file's JSON object; handlers change it in place. Lists are
 * JSONArrays of objects keyed by an int id. Tests read it through these accessors.
 */
public class StubState {

	public static final int PAGE_SIZE = 10;

	public final JSONObject root;
	public final String host;

	StubState(JSONObject root, String host) {
		this.root = root;
		this.host = host;
	}

	public JSONObject account() {
		return obj("account");
	}

	public int score() {
		return account().optInt("score");
	}

	public void addScore(int delta) throws JSONException {
		account().put("score", score() + delta);
	}

	/** A top-level object of the data file (created empty when absent). */
	public JSONObject obj(String key) {
		JSONObject o = root.optJSONObject(key);
		if (o == null) {
			o = new JSONObject();
			try {
				root.put(key, o);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return o;
	}

	/** A top-level list of the data file (created empty when absent). */
	public JSONArray list(String key) {
		JSONArray a = root.optJSONArray(key);
		if (a == null) {
			a = new JSONArray();
			try {
				root.put(key, a);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return a;
	}

	public JSONObject find(String list, String idKey, long id) {
		return find(list(list), idKey, id);
	}

	/** The item of a with this id, or null. */
	public static JSONObject find(JSONArray a, String idKey, long id) {
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (o != null && o.optLong(idKey) == id) {
				return o;
			}
		}
		return null;
	}

	/** Removes the item with this id; false when there was none. */
	public boolean remove(String list, String idKey, long id) {
		JSONArray a = list(list);
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (o != null && o.optLong(idKey) == id) {
				a.remove(i);
				return true;
			}
		}
		return false;
	}

	public int nextId(String list, String idKey) {
		JSONArray a = list(list);
		int max = 0;
		for (int i = 0; i < a.length(); i++) {
			max = Math.max(max, a.optJSONObject(i).optInt(idKey));
		}
		return max + 1;
	}

	/** Puts item first in the list (lists are kept newest first). */
	public void addFirst(String list, JSONObject item) throws JSONException {
		JSONArray a = list(list);
		JSONArray b = new JSONArray();
		b.put(item);
		for (int i = 0; i < a.length(); i++) {
			b.put(a.get(i));
		}
		root.put(list, b);
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** A date daysBack days before today, or a month monthsBack months back, in this format. */
	public static String date(String format, int daysBack, int monthsBack) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -daysBack);
		c.add(Calendar.MONTH, -monthsBack);
		return new SimpleDateFormat(format).format(c.getTime());
	}

	/**
	 * One page cut from items by pageNo: {pageNo, pageSize, totalCount, totalPages, elements}, the
	 * elements projected to keys (a missing key is sent as ""); an empty page has an empty array.
	 */
	public static JSONObject page(JSONArray items, int pageNo, String... keys) throws JSONException {
		if (pageNo < 1) {
			throw new StubServer.ApiError(1002, "参数格式错误: pageNo=" + pageNo);
		}
		int total = items.length();
		JSONObject p = new JSONObject();
		p.put("pageNo", pageNo);
		p.put("pageSize", PAGE_SIZE);
		p.put("totalCount", total);
		p.put("totalPages", (total + PAGE_SIZE - 1) / PAGE_SIZE);
		JSONArray elements = new JSONArray();
		for (int i = (pageNo - 1) * PAGE_SIZE; i < Math.min(total, pageNo * PAGE_SIZE); i++) {
			elements.put(pick(items.getJSONObject(i), keys));
		}
		p.put("elements", elements);
		return p;
	}

	/** A copy of src with only these keys; a missing key is sent as "" (never null). */
	public static JSONObject pick(JSONObject src, String... keys) throws JSONException {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			Object v = src.opt(k);
			o.put(k, v == null || v == JSONObject.NULL ? "" : v);
		}
		return o;
	}

	/** Each item of a list projected to keys; "" when the list is empty or absent (the parsers skip ""). */
	public static Object pickAll(JSONArray items, String... keys) throws JSONException {
		JSONArray a = new JSONArray();
		for (int i = 0; items != null && i < items.length(); i++) {
			a.put(pick(items.getJSONObject(i), keys));
		}
		return a.length() == 0 ? "" : a;
	}
}
