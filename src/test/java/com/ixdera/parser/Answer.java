package com.ixdera.parser;

import static org.junit.Assert.assertFalse;

import com.ixdera.Screens;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;

import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/** Records what a request hands its callback; via() sends a request and waits for the answer. */
public class Answer implements RequestCallback {

	public int requestCode = -1;
	public ApiResponse response;
	public int code;
	public String message;
	public boolean done;
	public boolean failed;

	@Override
	public void onSuccess(int requestCode, ApiResponse response) {
		this.requestCode = requestCode;
		this.response = response;
		done = true;
	}

	@Override
	public void onError(int requestCode, int code, String message) {
		this.requestCode = requestCode;
		this.code = code;
		this.message = message;
		failed = done = true;
	}

	/** Sends api with the params given as key, value, ... and waits for the answer. */
	public Answer via(BaseRequest request, String api, Object... keyValues) {
		Map<String, Object> params = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put((String) keyValues[i], keyValues[i + 1]);
		}
		request.request(api, 0, params);
		return await();
	}

	/** Runs the main looper until the request thread has posted its answer. */
	public Answer await() {
		Screens.await(() -> done);
		return this;
	}

	/** The data of a success. */
	@SuppressWarnings("unchecked")
	public <T> T data() {
		assertFalse("error " + code + ": " + message, failed);
		return (T) response.getData();
	}

	/**
	 * For screen tests: waits until no request thread ("request-" + api) is running and runs what
	 * they posted, until nothing new starts.
	 */
	public static void settle() {
		long end = System.currentTimeMillis() + 10000;
		boolean busy = true;
		while (busy && System.currentTimeMillis() < end) {
			busy = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.isAlive() && t.getName().startsWith("request-")) {
					busy = true;
				}
			}
			ShadowLooper.idleMainLooper();
			if (busy) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
	}
}
