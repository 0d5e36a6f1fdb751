/*
 * Passes hand-built Response objects straight to request classes' onResponse, with no network. It
 * checks the model each class hands to its Answer callback, and the code and message passed on
 * failure. Because the helper asserts done immediately afterwards, these handlers must call back
 * synchronously.
 */
package com.ixdera.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Function;

/** The request classes that no screen sends, given an answer directly. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParsersTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * The code, message and result are the three parts of a Response. make receives the Answer, so
	 * the request reports into it.
	 */
	private Answer answer(Function<Answer, BaseRequest> make, int code, String message, String result) {
		Answer a = new Answer();
		make.apply(a).onResponse(new Response(code, message, result));
		assertTrue(a.done);
		return a;
	}

	@Test
	public void answersBecomeModels() {
		AccountInfo account = answer(a -> new AccountRequest(ctx, 3, a), 0, "",
				"{\"number\":\"8001\",\"password\":\"pw\",\"desc\":\"已开通\"}").data();
		assertEquals("8001", account.getNumber());
		assertEquals("已开通", account.getDescription());

		CaptchaInfo captcha = answer(a -> new CaptchaRequest(ctx, 0, a), 0, "",
				"{\"imageData\":\"iVBOR\",\"isDisplay\":1,\"verifyType\":2}").data();
		assertEquals("iVBOR", captcha.getImageData());
		assertEquals(2, captcha.getVerifyType());

		assertEquals("规则说明", answer(a -> new DescriptionRequest(ctx, 0, a), 0, "", "{\"desc\":\"规则说明\"}").data());

		// A successful exchange calls back with a null response object, so only the request code
		// identifies it.
		Answer exchanged = answer(a -> new ExchangeRequest(ctx, 5, a), 0, "成功", "");
		assertEquals(5, exchanged.requestCode);
		assertNull(exchanged.response);

		AccountInfo pumping = answer(a -> new PumpingInfoParser(ctx, 0, a), 0, "",
				"{\"desc\":\"恭喜中奖\",\"isPumping\":1}").data();
		assertEquals(1, pumping.getPumping());
		assertEquals("恭喜中奖", pumping.getDescription());

		// This request counts only code 10 as success.
		assertEquals("正文", answer(a -> new StringResultRequest(ctx, 0, a), 10, "", "正文").data());

		// "time:120530" gives the stamp 120530, and the result becomes the content. A message such
		// as "ok" gives an empty stamp.
		TimedRecord record = answer(a -> new TimedRecordRequest(ctx, 0, a), 0, "time:120530", "内容").data();
		assertEquals("内容", record.getContent());
		assertEquals("120530", record.getTimestamp());
		TimedRecord untimed = answer(a -> new TimedRecordRequest(ctx, 0, a), 0, "ok", "").data();
		assertEquals("", untimed.getTimestamp());

		// The elements of a paged answer become the items, and the page fields are copied onto the
		// Response. Here type 1 becomes platform 1, and iconPath becomes the image url.
		Answer page = answer(a -> new ProductListRequest(ctx, 0, a), 0, "", "{\"pageNo\":2,\"pageSize\":10,"
				+ "\"totalCount\":11,\"totalPages\":2,\"elements\":[{\"id\":7,\"iconPath\":\"i.png\",\"name\":\"公众号\","
				+ "\"status\":1,\"type\":1,\"score\":5}]}");
		AttentionItem item = (AttentionItem) ((List) page.data()).get(0);
		assertEquals(1, item.getPlatform());
		assertEquals("i.png", item.getImageUrl());
		assertEquals(2, page.response.getPageNo());
	}

	@Test
	public void errorBranchesReachOnError() {
		// A non-zero code reaches onError with the server's own code and message.
		Answer refused = answer(a -> new AccountRequest(ctx, 3, a), 1401, "账号不存在", "");
		assertEquals(1401, refused.code);
		assertEquals("账号不存在", refused.message);
		// A captcha answer lacking isDisplay and verifyType fails to parse.
		assertEquals(10000, answer(a -> new CaptchaRequest(ctx, 0, a), 0, "", "{\"imageData\":\"x\"}").code);
		assertEquals(10000, answer(a -> new DescriptionRequest(ctx, 0, a), 0, "", "not json").code);
		// A pumping answer without isPumping fails to parse, with the standard parse-failure text.
		assertEquals("数据解析失败", answer(a -> new PumpingInfoParser(ctx, 0, a), 0, "", "{\"desc\":\"d\"}").message);

		// Code 1009 takes its text from the payload; other codes from the message.
		assertEquals("库存不足", answer(a -> new ExchangeRequest(ctx, 0, a), 1009, "失败", "库存不足").message);
		assertEquals("失败", answer(a -> new ExchangeRequest(ctx, 0, a), 1010, "失败", "").message);

		// Only code 10 is a success for the text request.
		Answer zero = answer(a -> new StringResultRequest(ctx, 0, a), 0, "未就绪", "正文");
		// For the text request, code 0 goes to onError with the server's message.
		assertEquals(0, zero.code);
		assertEquals("未就绪", zero.message);

		// A timed message too short for its six-digit stamp cannot be read.
		assertEquals(10000, answer(a -> new TimedRecordRequest(ctx, 0, a), 0, "a:1", "x").code);
		// Here "a:1" cannot be read and fails with 10000, while a non-zero server code is passed
		// through unchanged.
		assertEquals(1300, answer(a -> new TimedRecordRequest(ctx, 0, a), 1300, "忙", "").code);
	}
}
