/*
 * Forwards every edit of the watched search field to the contact list activity's filterContacts,
 * so the list is filtered again on each keystroke; the before and after hooks do nothing.
 */
package com.ixdera.share.activity.friend;

import android.text.Editable;
import android.text.TextWatcher;

class ContactSearchWatcher implements TextWatcher {

    final ContactListActivity activity;

    ContactSearchWatcher(ContactListActivity activity) {
	super();
	this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
	    int count) {
	activity.filterContacts();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
	    int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
