package com.ixdera.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The rules the jobs rest on: paging, the exchange, refusals, the wire. */
public class StubServerTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StubServer(0, null);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void reset() throws Exception {
		server.reload();
	}

	private JSONObject call(String api, String... kv) {
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return server.call(api, p);
	}

	@Test
	public void pagesAreCutFromTheStoredList() throws Exception {
		JSONArray all = server.state().list("messages");
		JSONObject first = call("MessageList", "pageNo", "1").getJSONObject("result");
		JSONObject last = call("MessageList", "pageNo", "3").getJSONObject("result");
		assertEquals(10, first.getJSONArray("elements").length());
		assertEquals(all.length(), last.getInt("totalCount"));
		assertEquals(3, last.getInt("totalPages"));
		assertEquals(3, last.getInt("pageNo"));
		assertEquals(all.length() - 20, last.getJSONArray("elements").length());
		assertEquals(all.getJSONObject(20).getInt("id"), last.getJSONArray("elements").getJSONObject(0).getInt("id"));
		assertEquals("", call("MessageList", "pageNo", "4").getJSONObject("result").getString("elements"));
	}

	@Test
	public void exchangeDeductsCoinsAndStock() throws Exception {
		JSONObject flow = server.state().find("flows", "id", 201);
		JSONObject answer = call("FlowExchangePost", "flowId", "201");
		assertEquals(0, answer.getInt("code"));
		assertEquals(450, server.state().score());
		assertEquals(19, flow.getInt("stock"));
		assertEquals(1, call("FlowExchangeDetail", "id", "201", "msgId", "0").getJSONObject("result").getInt("exchangeState"));
		assertEquals(2002, call("FlowExchangePost", "flowId", "201").getInt("code"));
	}

	@Test
	public void exchangeRefusesShortCoinsAndEmptyStock() throws Exception {
		JSONObject shortCoins = call("FlowExchangePost", "flowId", "203");
		assertEquals(2004, shortCoins.getInt("code"));
		assertTrue(shortCoins.getString("message").length() > 0);
		assertEquals(2003, call("FlowExchangePost", "flowId", "202").getInt("code"));
		assertEquals(500, server.state().score());
		assertEquals(5, server.state().find("flows", "id", 203).getInt("stock"));
	}

	@Test
	public void unknownNameOrMissingParamIsRefused() throws Exception {
		JSONObject unknown = call("NoSuchApi");
		assertEquals(1000, unknown.getInt("code"));
		assertTrue(unknown.getString("message").contains("NoSuchApi"));
		assertEquals("", unknown.getString("result"));
		JSONObject missing = call("FlowExchangePost");
		assertEquals(1001, missing.getInt("code"));
		assertTrue(missing.getString("message").contains("flowId"));
	}

	@Test
	public void formPostGetsTheEnvelope() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(server.host() + "/api/FlowList").openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream os = conn.getOutputStream();
		os.write("categoryId=2&token=tk-1001-a7c3".getBytes(StandardCharsets.UTF_8));
		os.close();
		String body = new String(StubServer.readAll(conn.getInputStream()), StandardCharsets.UTF_8);
		JSONObject answer = new JSONObject(body);
		assertEquals(0, answer.getInt("code"));
		JSONArray groups = answer.getJSONObject("result").getJSONArray("flowTypeList");
		assertEquals("云币兑换", groups.getJSONObject(0).getString("typeName"));
	}
}
