/*
 * Offers to delete a long-pressed message in MessageListActivity by showing a confirm dialog, with
 * the activity passed as its listener.
 */
package com.ixdera.share.activity.index;

import android.view.View;
import android.widget.AdapterView;

import com.ixdera.parser.MessageDetail;
import com.ixdera.share.view.ConfirmDialog;

class MessageItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final MessageListActivity activity;

    MessageItemLongClickListener(MessageListActivity ma) {
        activity = ma;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id) {
        //求消息数据所在集合中的索引值
        activity.clickIndex = pos - 1;
        //通过索引值获取指定选项的业务数据
        MessageDetail msg = (MessageDetail) activity.messages.get(activity.clickIndex);
        //通知下载中和点击长按不做任何操作
        if (msg.getState() != 2 && msg.getMsgType() == 1) {
            ConfirmDialog cd = new ConfirmDialog(activity.context, activity, "您确定要删除消息吗？",0);
            cd.setConfirmText("确定");
            cd.setCancelText("取消");
            cd.show();
        }
        // Returning true consumes the long press in every case, so no item click follows it.
        return true;
    }

}
