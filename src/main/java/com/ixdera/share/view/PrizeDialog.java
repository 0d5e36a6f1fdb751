/*
 * Lets the user spend needScore points on one draw for giftId. The draw button sets the drawing
 * flag, blocks cancelling and sends one GiftDrawPost request. Until onSuccess or onError clears
 * the flag, further draw clicks and the close button are ignored. On success the local balance
 * drops by needScore, and a pumping value of 1 closes the dialog and reports 1 with the server's
 * text. Any other answer keeps the dialog open for another try and reports 0. An error only shows
 * its message.
 */
package com.ixdera.share.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdera.account.AccountManager;
import com.ixdera.parser.AccountInfo;
import com.ixdera.parser.PumpingInfoParser;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;
import com.tele.nj.llyun.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 试手气：说明一次抽奖要花的云币，向服务器抽一次（GiftDrawPost，由PumpingInfoParser读），
 * 从账户扣掉needScore，再把结果交给监听者：抽中是1和服务器的描述，没抽中是0。
 */
public class PrizeDialog extends Dialog implements View.OnClickListener, RequestCallback {

	public interface PrizeDialogListener {
		public void onPrizeResult(int resultCode, String extra);
	}

	private Context context;
	private int giftId;
	private PrizeDialogListener listener;
	private int needScore;
	private TextView resultView;
	private TextView drawButton;
	/**
	 * True from draw() until a callback arrives; it guards against a second request and against
	 * closing in the middle of a draw.
	 */
	private boolean drawing;

	public PrizeDialog(Context context, int theme, int giftId, PrizeDialogListener listener, int needScore) {
		super(context, theme);
		this.context = context;
		this.giftId = giftId;
		this.listener = listener;
		this.needScore = needScore;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prize_dialog_layout);
		((TextView) findViewById(R.id.prize_desc_view)).setText("试一次手气需要" + needScore + "云币");
		resultView = (TextView) findViewById(R.id.prize_result_view);
		drawButton = (TextView) findViewById(R.id.prize_draw_btn);
		drawButton.setOnClickListener(this);
		findViewById(R.id.prize_close_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prize_draw_btn:
			if (drawing) {
				return;
			}
			draw();
			break;
		case R.id.prize_close_btn:
			// 抽奖进行中不关，结果总要交给监听者
			if (!drawing) {
				dismiss();
			}
			break;
		}
	}

	private void draw() {
		drawing = true;
		// Turns off the back key as well, matching the guard on the close button.
		setCancelable(false);
		resultView.setText("正在抽奖…");
		PumpingInfoParser parser = new PumpingInfoParser(context, 0, this);
		Map params = new HashMap();
		params.put("giftId", giftId);
		parser.request("GiftDrawPost", 0, params);
	}

	@Override
	public void onSuccess(int id, ApiResponse response) {
		drawing = false;
		setCancelable(true);
		// 服务器已扣了这次的云币
		AccountManager.getInstance(context).addScore(-needScore);
		AccountInfo info = (AccountInfo) response.getData();
		// Null data gives an empty description and counts as no prize.
		String desc = info == null ? "" : info.getDesc();
		if (info != null && info.getPumping() == 1) {
			dismiss();
			listener.onPrizeResult(1, desc);
		} else {
			resultView.setText(desc);
			// drawing is already false here, so pressing the relabelled button starts a fresh
			// draw.
			drawButton.setText("再试一次");
			listener.onPrizeResult(0, desc);
		}
	}

	@Override
	public void onError(int id, int code, String message) {
		// The listener is not called on error and the balance is left unchanged.
		drawing = false;
		setCancelable(true);
		resultView.setText(message);
	}
}
