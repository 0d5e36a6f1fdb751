/*
 * Reads every phone row of the device contacts once on create into contacts, sorted by sort key.
 * It then shows a filtered copy, and ContactSearchWatcher triggers filterContacts, which builds a
 * new adapter on each search change. The alphabet bar is tied to the list view.
 */
package com.ixdera.share.activity.friend;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.parser.ContactInfo;
import com.ixdera.share.activity.friend.list.ContactAdapter;
import com.ixdera.share.view.QuickAlphabeticBar;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 通讯录：手机联系人按字母分组，可搜索，运营商号段内的号码可以添加为好友
 */
public class ContactListActivity extends FriendBaseActivity implements View.OnClickListener {

    /**
     * The contacts sort-key column, named as text; it drives both the sort order and the letter
     * search.
     */
    private static final String SORT_KEY = "sort_key";

    /**
     * All readable contacts, filled once by loadContacts; filterContacts only reads it.
     */
    private List contacts = new ArrayList();

    private EditText searchView;

    private ListView listView;

    private QuickAlphabeticBar alphaBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.contact_list_layout);
	pageName = "ContactListActivity";
	TextView titleView = (TextView) findViewById(R.id.the_title_bar_text_id);
	titleView.setText("通讯录");
	findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
	listView = (ListView) findViewById(R.id.contact_list_view);
	alphaBar = (QuickAlphabeticBar) findViewById(R.id.contact_alpha_bar);
	alphaBar.setListView(listView);
	searchView = (EditText) findViewById(R.id.contact_search_view);
	searchView.addTextChangedListener(new ContactSearchWatcher(this));
	// Must run before the empty check and the first filter, because both read contacts.
	loadContacts();
	if (contacts.isEmpty()) {
	    ToastUtils.show(context, "通讯录中没有联系人");
	}
	filterContacts();
    }

    /**
     * 读出有电话号码的联系人，按排序键（拼音）排好
     */
    private void loadContacts() {
	String[] projection = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
		ContactsContract.CommonDataKinds.Phone.NUMBER, SORT_KEY,
		ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
		ContactsContract.CommonDataKinds.Phone.CONTACT_ID };
	Cursor cursor = null;
	try {
	    // Each phone number is its own row here, so a contact with two numbers is added twice.
	    // COLLATE LOCALIZED sorts the keys in the device language's order.
	    cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
		    projection, null, null, SORT_KEY + " COLLATE LOCALIZED asc");
	    if (cursor == null) {
		return;
	    }
	    while (cursor.moveToNext()) {
		String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
		// Rows without a number are dropped, so the filter can call getNumber without a null
		// check.
		if (TextUtils.isEmpty(number)) {
		    continue;
		}
		ContactInfo contact = new ContactInfo();
		contact.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
		contact.setNumber(number);
		contact.setSortKey(cursor.getString(cursor.getColumnIndex(SORT_KEY)));
		contact.setPhotoId(Long.valueOf(cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID))));
		contact.setContactId(cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)));
		contacts.add(contact);
	    }
	} catch (SecurityException e) {
	    // Thrown without contacts permission; contacts stays as filled so far.
	    ToastUtils.show(context, "无法读取通讯录");
	} finally {
	    // Closed whether the loop ends normally or throws.
	    if (cursor != null) {
		cursor.close();
	    }
	}
    }

    /**
     * 按搜索框的文字过滤：名字、号码或排序键中含有该文字的联系人；为空时显示全部
     */
    void filterContacts() {
	String text = searchView.getText().toString().trim();
	List shown = new ArrayList();
	if (TextUtils.isEmpty(text)) {
	    shown.addAll(contacts);
	} else {
	    // Only the sort-key test ignores case; name and number must contain the text as typed.
	    String upper = text.toUpperCase(Locale.US);
	    for (int i = 0; i < contacts.size(); i++) {
		ContactInfo contact = (ContactInfo) contacts.get(i);
		String name = contact.getName();
		String sortKey = contact.getSortKey();
		// Spaces are stripped from the number first, so "138 0013" matches the search "1380".
		if ((name != null && name.contains(text)) || contact.getNumber().replace(" ", "").contains(text)
			|| (sortKey != null && sortKey.toUpperCase(Locale.US).contains(upper))) {
		    shown.add(contact);
		}
	    }
	}
	// A new adapter is built on each call with the current matches and the alphabet bar.
	listView.setAdapter(new ContactAdapter(context, shown, alphaBar));
    }

    @Override
    public void onClick(View v) {
	if (v.getId() == R.id.title_bar_back_btn_id) {
	    finish();
	}
    }
}
