/*
 * Activity that sets net_speed_layout as its content. It implements the click and RequestCallback
 * interfaces with handlers whose bodies are empty.
 */
package com.ixdera.share.activity.testnetspeed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;
import com.tele.nj.llyun.R;

public class TestNetSpeedActivity extends Activity implements View.OnClickListener, RequestCallback {

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_speed_layout);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {

	}


	/* (non-Javadoc)
	 * @see com.ixdera.parser.api.RequestCallback#onSuccess(int, com.ixdera.parser.base.ApiResponse)
	 */
	@Override
	public void onSuccess(int requestCode, ApiResponse response) {

	}


	/* (non-Javadoc)
	 * @see com.ixdera.parser.api.RequestCallback#onError(int, int, java.lang.String)
	 */
	@Override
	public void onError(int requestCode, int errorCode, String message) {

	}
}
