/*
 * Handles the add button on a contact row. It removes spaces from the number and refuses the
 * account's own mobile with a toast; otherwise it opens the add-friend message activity with
 * mobile, name and flag 1.
 */
package com.ixdera.share.activity.friend.list;

import android.content.Intent;
import android.view.View;

import com.ixdera.account.AccountManager;
import com.ixdera.parser.ContactInfo;
import com.ixdera.util.ToastUtils;

class ContactAddListener implements View.OnClickListener {

	private final ContactInfo contact;
	final ContactAdapter adapter;
	
	ContactAddListener(ContactAdapter adapter,ContactInfo contact){
		this.adapter = adapter;
		this.contact = contact;
	}
	
	@Override
	public void onClick(View v) {
		
		// Inner spaces are removed too, so "133 1234 5678" compares equal to "13312345678".
		String mobile = contact.getNumber().trim().replace(" ", "");
		String name = contact.getName();
		
		if (mobile.trim().equals(AccountManager.getInstance(adapter.context).getMobile())) {
			ToastUtils.show(adapter.context, "不可添加自己为好友");
		}else{
			Intent intent = new Intent("activity.llyun.friendaddmsgactivity");
			intent.putExtra("mobile", mobile);
			intent.putExtra("name", name);
			intent.putExtra("flag", 1);
			adapter.context.startActivity(intent);
		}
	}

}
