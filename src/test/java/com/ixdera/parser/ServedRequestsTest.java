/*
 * Sends each request class to the local test server through Answer.via and compares the returned
 * model with the server's own StubState. Most expected values therefore follow the data file
 * rather than fixed literals. setUp restarts and reloads the server, so coins spent, messages read
 * or a daily sign-in in one test are undone before the next. Some checks also call server.call
 * directly to see the raw JSON the client parsed.
 */
package com.ixdera.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixdera.TestServer;
import com.ixdera.account.AccountManager;
import com.ixdera.config.ConfigManager;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.stub.StubServer;
import com.ixdera.stub.StubState;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

/** Each request class sent through BaseRequest to the stand-in server hands back its model. */
@RunWith(RobolectricTestRunner.class)
public class ServedRequestsTest {

	private Context ctx;
	private StubServer server;
	private StubState state;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		server = TestServer.start();
		state = server.state();
	}

	/**
	 * The params are alternating keys and values. make receives the Answer so the built request
	 * reports into it.
	 */
	private Answer send(Function<Answer, BaseRequest> make, String api, Object... params) {
		Answer a = new Answer();
		return a.via(make.apply(a), api, params);
	}

	/**
	 * data() fails the test on an error answer, so get is only for calls that are expected to
	 * succeed.
	 */
	private <T> T get(Function<Answer, BaseRequest> make, String api, Object... params) {
		return send(make, api, params).data();
	}

	/**
	 * Returns entry 0 of a named list in the server state; it throws if that list is empty.
	 */
	private JSONObject first(String list) throws Exception {
		return state.list(list).getJSONObject(0);
	}

	@Test
	public void homeAndFlowRequests() throws Exception {
		HomeInfo home = get(a -> new HomeInfoParser(ctx, 1, a), "CloudHome");
		JSONObject ad = state.obj("adPlaces").getJSONObject("1").getJSONArray("ads").getJSONObject(0);
		AdItem2 item = (AdItem2) home.getAdInfo().getAdList().get(0);
		assertEquals(ad.getString("title"), item.getTitle());
		// The ad's clientRedirect field becomes the item's page type.
		assertEquals(ad.getInt("clientRedirect"), item.getPageType());
		assertEquals(first("recommendApps").getString("objName"), ((AdItem) home.getAppList().get(0)).getTitle());
		assertTrue(home.getFlowInfo().getTotal() > 0);

		AdFlowInfo tab = get(a -> new AdFlowRequest(ctx, 2, a), "FlowList", "categoryId", 2);
		// Asks the server directly, with the parameter as a string, to get the raw answer, because
		// the model renames placeType to mode.
		JSONObject sent = server.call("FlowList", Collections.singletonMap("categoryId", "2")).getJSONObject("result");
		assertEquals(sent.getJSONObject("adInfo").getInt("placeType"), tab.getAdInfo().getMode());
		// Flows arrive in groups. The first item of the first group is looked up in the server
		// state by its id to compare names.
		FlowItem flow = (FlowItem) ((FlowGroup) tab.getFlows().get(0)).getItems().get(0);
		assertEquals(state.find("flows", "id", flow.getId()).getString("flowName"), flow.getName());

		FlowStats stats = get(a -> new FlowStatsRequest(ctx, 0, a), "FlowQuery");
		// These counts come from the data file: 4 detail entries and 7 days.
		assertEquals(4, stats.getDetailFlows().size());
		assertEquals(7, stats.getDayFlows().size());

		FlowDetail order = get(a -> new ProductDetailRequest(ctx, 0, a), "FlowOrderDetail", "id", 101, "msgId", 0);
		assertEquals(state.find("flows", "id", 101).getString("present"), order.getDescription());

		FlowDetail exchange = get(a -> new FlowDetailRequest(ctx, 0, a), "FlowExchangeDetail", "id", 204, "msgId", 0);
		// For flow 204 the data file gives a cost of 150 and 8 remaining.
		assertEquals(150, exchange.getCost());
		assertEquals(8, exchange.getRemaining());
		assertEquals("完善个人资料", ((GiftCondition) exchange.getConditions().get(0)).getName());
		// The server answers id 101 with an empty result, which this request turns into null data.
		assertNull(get(a -> new FlowDetailRequest(ctx, 0, a), "FlowExchangeDetail", "id", 101, "msgId", 0));

		int coins = state.score();
		AccountInfo done = get(a -> new FlowExchangeRequest(ctx, 1, a), "FlowExchangePost", "flowId", 201);
		assertTrue(done.getDescription().contains("5M流量"));
		// Exchanging flow 201 costs 50 coins, taken from the server's score between the two reads.
		assertEquals(coins - 50, state.score());
		// A refusal reaches onError with the server's code and message.
		Answer again = send(a -> new FlowExchangeRequest(ctx, 1, a), "FlowExchangePost", "flowId", 201);
		assertEquals(2002, again.code);
		assertEquals("已兑换，不能重复兑换~", again.message);
	}

	@Test
	public void pagedListsReturnTheNextItemsAndPageNumbers() throws Exception {
		// Flow 201 has 12 records at 10 per page, so page 1 holds 10, page 2 holds 2, and the page
		// count is 2.
		Answer one = send(a -> new PhoneListRequest(ctx, 0, a), "FlowTradingHistory", "pageNo", 1, "id", 201, "optType", 2);
		Answer two = send(a -> new PhoneListRequest(ctx, 0, a), "FlowTradingHistory", "pageNo", 2, "id", 201, "optType", 2);
		assertEquals(10, ((List) one.data()).size());
		assertEquals(2, ((List) two.data()).size());
		assertEquals(2, two.response.getPageNo());
		assertEquals(2, two.response.getPageCount());
		assertEquals(12, two.response.getTotalCount());

		Answer messages = send(a -> new MessageListRequest(ctx, 0, a), "MessageList", "pageNo", 3);
		MessageList page = messages.data();
		assertEquals(3, page.getMessages().size());
		assertEquals(3, messages.response.getPageNo());
		// On page 3 the message list carries tip flag 1.
		assertEquals(1, page.getTipFlag());

		// The feedback list exposes its paging through getCurrentPage and getTotalPage, not
		// through getPageNo.
		Answer feed = send(a -> new ListRequest(ctx, 0, a), "CustomerFeedbackList", "pageNo", 2);
		assertEquals(2, ((List) feed.data()).size());
		assertEquals(2, feed.response.getCurrentPage());
		assertEquals(2, feed.response.getTotalPage());
		FeedItem item = (FeedItem) ((List) feed.data()).get(1);
		// Item 1 of page 2 is feedback entry 11, because 10 per page plus 1 gives 11.
		assertEquals(state.list("feedback").optJSONObject(11).optString("question"), item.getQuestion());
		// A page past the last one gives null data, not an empty list.
		assertNull(get(a -> new ListRequest(ctx, 0, a), "CustomerFeedbackList", "pageNo", 3));

		// The fourth constructor argument is the page number. On page 1 the first friend is
		// expanded and carries its hobbies from appList.
		Answer friends = send(a -> new FriendPageParser(ctx, 0, a, 1), "FriendList", "pageNo", 1);
		FriendInfo top = (FriendInfo) ((List) friends.data()).get(0);
		assertTrue(top.isExpanded());
		JSONObject sent = server.call("FriendList", Collections.singletonMap("pageNo", "1")).getJSONObject("result");
		assertEquals(sent.getJSONArray("appList").length(), top.getHobbies().size());
		Answer more = send(a -> new FriendPageParser(ctx, 0, a, 2), "FriendList", "pageNo", 2);
		assertEquals(2, more.response.getPageNo());
		assertEquals(2, ((List) more.data()).size());
	}

	@Test
	public void messageRequests() throws Exception {
		MessageDetail detail = get(a -> new MessageDetailRequest(ctx, 2, a), "MessageDetail", "msgId", 1);
		assertEquals(first("messages").getString("msg"), detail.getMessage());
		assertEquals(4, detail.getType());
		// In the data file the first message has type 4 and status 0, which means unread.
		assertEquals(0, detail.getStatus());

		int coins = state.score();
		String text = get(a -> new SimpleResultRequest(ctx, 1, a), "MessagePushScore", "msgId", 1);
		assertEquals("成功领取20云币", text);
		// Claiming a message's pushed coins adds 20 to the server score and returns the result
		// text.
		assertEquals(coins + 20, state.score());

		Answer read = send(a -> new ServerRequest(ctx, 20, a), "MessageReadAllPost", "id", 1);
		assertEquals(20, read.requestCode);
		// After MessageReadAllPost, bit 0 of the message's status is set.
		assertEquals(1, first("messages").getInt("status") & 1);
	}

	@Test
	public void giftFriendAndLeftRequests() throws Exception {
		List gifts = get(a -> new GiftListParser(ctx, 0, a), "GiftList");
		assertEquals(first("gifts").getInt("score"), ((GiftInfo) gifts.get(0)).getPoints());
		GiftDetail gift = get(a -> new GiftDetailParser(ctx, 0, a), "GiftDetail", "giftId", 1, "msgId", 0);
		assertEquals(first("gifts").getString("imgPath"), gift.getPics());
		assertEquals(first("gifts").getInt("giftCount"), gift.getCount());

		List recommended = get(a -> new FriendListParser(ctx, 2, a), "FriendRecommendList");
		assertEquals(first("recommendFriends").getString("nickName"), ((FriendInfo) recommended.get(0)).getName());
		InviteInfo invite = get(a -> new InviteInfoParser(ctx, 0, a), "FriendInvitation");
		assertEquals(state.list("invitations").length(), invite.getFriendCount());
		List invited = get(a -> new NewFriendPageParser(ctx, 0, a), "FriendNewList", "pageNo", 1);
		assertEquals(first("invitations").getString("newUserIcon"), ((InviteItem) invited.get(0)).getPicUrl());
		List apps = get(a -> new ApiRequest(ctx, 0, a), "CloudFriendAppList", "friendId", 2002);
		assertEquals(2, ((AppInfo) apps.get(0)).getAppId());
		// Friend 2001 has no apps, and the request returns an empty list rather than null.
		assertEquals(0, ((List) get(a -> new ApiRequest(ctx, 0, a), "CloudFriendAppList", "friendId", 2001)).size());
		SpeedRankResult rank = get(a -> new FriendSpeedRankRequest(ctx, 0, a), "CloudSpeedPost", "speed", 100000L);
		assertTrue(rank.getGradeLevel() >= 1 && rank.getFriends().size() > 0);

		TagGroup tags = get(a -> new TagListRequest(ctx, 1, a), "TagList");
		assertEquals(first("tagGroups").getString("tagName"), tags.getName());
		assertTrue(tags.getTags().size() > 0);
		int coins = state.score();
		Answer sign = send(a -> new DialogHelper(ctx, 1, a), "DailySignPost");
		assertTrue(sign.data() instanceof String);
		// Signing in adds the account's signScore, and a second sign-in against the same state is
		// refused with 1701.
		assertEquals(coins + state.account().getInt("signScore"), state.score());
		assertEquals(1701, send(a -> new DialogHelper(ctx, 1, a), "DailySignPost").code);

		List articles = get(a -> new ArticleListRequest(ctx, 0, a), "ArticleList", "pageNo", 1);
		assertEquals(first("articles").getString("imgPath"), ((Article) articles.get(0)).getImageUrl());
		List tasks = get(a -> new EarnScoreTypeListRequest(ctx, 0, a), "EarnScoreTypeList");
		assertEquals(first("beanTasks").getString("name"), ((BeanTask) tasks.get(0)).getTitle());
		List shares = get(a -> new ShareTypeListRequest(ctx, 0, a), "ShareTypeList");
		assertEquals(first("shareTypes").getInt("shareTypeId"), ((ShareType) shares.get(0)).getShareTypeId());
		List help = get(a -> new NewsPageParser(ctx, 0, a), "HelpCenterList", "pageNo", 1);
		assertEquals(first("helpItems").getString("content"), ((HelpItem) help.get(0)).getText());
	}

	@Test
	public void loginStoresTheAccount() throws Exception {
		Answer login = new Answer();
		// Login goes through postWithCommonParams. Afterwards AccountManager must hold the
		// server's token and score, and the config must hold a download url ending in /speed/file.
		new LoginRequest(ctx, 0, login).postWithCommonParams("UserLogin", 0, new HashMap());
		login.await();
		assertTrue(!login.failed);
		AccountManager account = AccountManager.getInstance(ctx);
		assertEquals(state.account().getString("accessToken"), account.getAccessToken());
		assertEquals(state.account().getInt("score"), account.getScore());
		assertTrue(ConfigManager.getInstance(ctx).getDownloadUrl().endsWith("/speed/file"));
	}
}
