/*
 * On click, opens the tag editing screen through an implicit intent action with request code 2, so
 * PersonInfoActivity gets the outcome through its activity result.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.view.View;

class TagEditClickListener implements android.view.View.OnClickListener {
    final PersonInfoActivity activity;

    TagEditClickListener(PersonInfoActivity personinfoactivity)
    {
        activity = personinfoactivity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent("activity.llyun.tageditactivity");
        activity.startActivityForResult(intent, 2);
    }
}
