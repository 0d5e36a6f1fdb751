/*
 * Shows the account's profile from AccountManager. showProfile fills in the nickname, formatted
 * mobile, coin score and avatar, and showTags joins the tag names into one line. The edit row
 * opens PersonInfoListActivity and the tag row goes to TagEditClickListener. A RESULT_OK for
 * request code 2 refreshes only the tags; the profile fields are filled once, in onCreate.
 */
package com.ixdera.share.activity.left;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.account.AccountManager;
import com.ixdera.parser.Tag;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.BirthdayUtils;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tele.nj.llyun.R;

import java.util.List;

/**
 * 个人信息：头像、昵称、号码、云币和标签；资料一行打开个人资料编辑，标签一行打开标签编辑
 */
public class PersonInfoActivity extends BaseNormalActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_info_layout);
		pageName = "PersonInfoActivity";

		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("个人信息");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.person_edit_row).setOnClickListener(this);
		findViewById(R.id.person_tag_row).setOnClickListener(new TagEditClickListener(this));

		showProfile();
		showTags();
	}

	private void showProfile() {
		AccountManager account = AccountManager.getInstance(context);
		String nickName = account.getNickName();
		((TextView) findViewById(R.id.person_nick_view)).setText(nickName == null ? "" : nickName);
		String mobile = BirthdayUtils.formatMobile(account.getMobile());
		((TextView) findViewById(R.id.person_mobile_view)).setText(mobile == null ? "" : mobile);
		((TextView) findViewById(R.id.person_score_view)).setText(account.getScore() + "云币");
		// The user_default resource is handed to ImageOptions as the default picture for the
		// avatar view.
		ImageLoader.getInstance().displayImage(account.getAvatarUrl(),
				(ImageView) findViewById(R.id.person_avatar_view), ImageOptions.getOptions(R.drawable.user_default));
	}

	/** 标签编辑保存后的标签（AccountManager的用户资料） */
	private void showTags() {
		List tags = AccountManager.getInstance(context).getUserInfo().getTags();
		// Names are joined with single spaces, so tags A and B give "A B". An empty or null tag
		// list leaves the builder empty, and the row then shows 添加标签.
		StringBuilder names = new StringBuilder();
		if (tags != null) {
			for (Object tag : tags) {
				if (names.length() > 0) names.append(" ");
				names.append(((Tag) tag).getName());
			}
		}
		((TextView) findViewById(R.id.person_tags_view)).setText(names.length() == 0 ? "添加标签" : names.toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 2: TagEditClickListener打开的标签编辑
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			showTags();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.person_edit_row:
			// This is started without a request code, so this screen does not refresh its profile
			// fields when that editor returns.
			startActivity(new Intent(context, PersonInfoListActivity.class));
			break;
		}
	}
}
