/*
 * Handles a tap on a favorite row's delete icon by storing the row's position in the adapter and
 * showing a confirm dialog whose answer goes to that adapter.
 */
package com.ixdera.share.activity.left.adapter;

import android.view.View;

import com.ixdera.share.view.ConfirmDialog;

class DeleteClickListener implements android.view.View.OnClickListener {
    final CollectListAdapter adapter;
    private final int position;

    DeleteClickListener(CollectListAdapter collectlistadapter, int position)
    {
        adapter = collectlistadapter;
        this.position = position;
    }

    public void onClick(View view)
    {
        adapter.selectedPosition = position;
        // Type 0 is the value CollectListAdapter.onConfirm checks before deleting; the adapter
        // receives both confirm and cancel.
        ConfirmDialog confirmdialog = new ConfirmDialog(adapter.context, adapter, "\u60A8\u786E\u5B9A\u8981\u5220\u9664\u5417\uFF1F", 0);
        confirmdialog.setConfirmText("\u786E\u5B9A");
        confirmdialog.setCancelText("\u53D6\u6D88");
        confirmdialog.show();
    }
}
