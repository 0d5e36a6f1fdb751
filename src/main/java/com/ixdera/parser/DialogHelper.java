package com.ixdera.parser;

import android.content.Context;

import com.ixdera.parser.api.RequestCallback;

/**
 * Posts the daily sign-in (DailySignPost, no params) behind a progress dialog. On success the data
 * is the server's message, the text to show the user.
 */
public class DialogHelper extends SimpleResultRequest {

	public DialogHelper(Context context, int requestCode, RequestCallback callback) {
		super(context, requestCode, callback);
	}
}
