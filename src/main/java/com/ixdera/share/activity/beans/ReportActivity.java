/*
 * Reads the daily report with DailySignInfo into reportInfo and draws it in showReport. onSuccess
 * and onError tell the report answer from the sign answer by request code. After a sign attempt,
 * whether it succeeds or fails, the report is read again so the screen follows the server.
 */
package com.ixdera.share.activity.beans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.account.AccountManager;
import com.ixdera.parser.ReportInfo;
import com.ixdera.parser.ReportInfoRequest;
import com.ixdera.parser.ReportItem;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

import java.util.HashMap;
import java.util.List;

/**
 * 每日签到：今日签到状态、累计天数、规则、推荐应用和条目。签到（DailySignPost，请求码1）
 * 由ReportSignClickListener通过DialogHelper发出，结果回到这里
 */
public class ReportActivity extends BeansBaseActivity {

	/** 日报，规则和应用按钮点击时读取 */
	ReportInfo reportInfo;
	private TextView signStateView;
	private TextView signDaysView;
	private TextView scoreView;
	private TextView signBtn;
	private TextView ruleView;
	private LinearLayout itemLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUp(R.layout.report_layout, "每日签到");
		signStateView = (TextView) findViewById(R.id.sign_state_view);
		signDaysView = (TextView) findViewById(R.id.sign_days_view);
		scoreView = (TextView) findViewById(R.id.score_view);
		signBtn = (TextView) findViewById(R.id.sign_btn);
		ruleView = (TextView) findViewById(R.id.rule_view);
		itemLayout = (LinearLayout) findViewById(R.id.report_item_layout);
		findViewById(R.id.rule_btn).setOnClickListener(new ReportRuleClickListener(this));
		findViewById(R.id.app_btn).setOnClickListener(new ReportAppClickListener(this));

		loadReport(R.string.load_default);
	}

	void loadReport(int loadingMsgRes) {
		new ReportInfoRequest(context, 0, this).request("DailySignInfo", loadingMsgRes, new HashMap());
	}

	/**
	 * Needs reportInfo set; it is called only from onSuccess after a non-null answer.
	 */
	private void showReport() {
		boolean signed = reportInfo.getSignStatus() == 1;
		signStateView.setText(signed ? "今日已签到" : "今日未签到");
		signDaysView.setText("已累计签到" + reportInfo.getSignDays() + "天");
		scoreView.setText("云币余额：" + reportInfo.getScore());
		// The rule text stores line breaks as ##, so "a##b" shows on two lines.
		ruleView.setText(reportInfo.getRule().replace("##", "\n"));
		// The button's listener is replaced on every draw, so after a reload a signed day gets
		// ReportRegClickListener instead of the sign listener.
		if (signed) {
			signBtn.setText("已签到");
			signBtn.setOnClickListener(new ReportRegClickListener(this));
		} else {
			signBtn.setText("签到领" + reportInfo.getSignScore() + "云币");
			signBtn.setOnClickListener(new ReportSignClickListener(this));
		}
		// Keeps the cached account balance equal to the balance just shown.
		AccountManager.getInstance(context).setScore(reportInfo.getScore());

		// Rows are rebuilt from scratch so repeated loads do not stack duplicates. A null item
		// list leaves the area empty.
		itemLayout.removeAllViews();
		List items = reportInfo.getItems();
		for (int i = 0; items != null && i < items.size(); i++) {
			ReportItem item = (ReportItem) items.get(i);
			TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.report_item, itemLayout, false);
			row.setText(item.getName());
			row.setOnClickListener(new ReportItemClickListener(this, item));
			itemLayout.addView(row);
		}
	}

	@Override
	public void onSuccess(int requestCode, ApiResponse response) {
		if (destroyed) return;
		if (requestCode == 1) {
			// 签到成功：提示后重新读取日报（状态、天数和云币）
			ToastUtils.show(context, (String) response.getData());
			loadReport(0);
			return;
		}
		// A null answer keeps the previous report on screen.
		if (response.getData() != null) {
			reportInfo = (ReportInfo) response.getData();
			showReport();
		}
	}

	@Override
	public void onError(int requestCode, int code, String message) {
		super.onError(requestCode, code, message);
		// A failed sign still triggers a reload, so the button and counts show the server's state.
		if (!destroyed && requestCode == 1) {
			loadReport(0);
		}
	}
}
