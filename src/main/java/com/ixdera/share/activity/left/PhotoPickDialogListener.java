/*
 * Handles the choice made in a photo-source dialog on PersonInfoListActivity. Item 0 opens the
 * system content picker for any image type. Any other item launches the camera when an SD card is
 * present, and otherwise shows a toast. Results come back to the activity under request codes 6
 * and 7.
 */
package com.ixdera.share.activity.left;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixdera.util.SdCardUtils;
import com.ixdera.util.ToastUtils;

class PhotoPickDialogListener implements android.content.DialogInterface.OnClickListener {
    final PersonInfoListActivity activity;

    PhotoPickDialogListener(PersonInfoListActivity personinfolistactivity)
    {
        activity = personinfolistactivity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        if(which == 0)
        {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            // Request code 6 marks a gallery pick.
            activity.startActivityForResult(intent, 6);
        } else
        if(SdCardUtils.hasSdCard())
        {
            Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            ContentValues contentvalues = new ContentValues();
            // An empty MediaStore image row is inserted first so the camera has a URI to write
            // into. The URI is kept in activity.photoUri, so it is still available after the
            // capture returns.
            activity.photoUri = activity.context.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentvalues);
            captureIntent.putExtra("output", activity.photoUri);
            activity.startActivityForResult(captureIntent, 7);
        } else
        {
            ToastUtils.show(activity.context, "\u62B1\u6B49~\u60A8\u7684\u624B\u673A\u8FD8\u6CA1\u6709\u63D2\u5165SD\u5361");
        }
    }
}
