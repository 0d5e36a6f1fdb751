/*
 * Opens the order screen for a recommended icon, passing the clicked view's id, set from the item
 * id, as the "id" extra. It starts the activity through the layout's context.
 */
package com.ixdera.share.activity.index;

import android.content.Intent;
import android.view.View;

class GroomClickListener implements View.OnClickListener {
    final FlowDetailLayout layout;

    GroomClickListener(FlowDetailLayout flowdetaillayout)
    {
        layout = flowdetaillayout;
    }

    @Override
    public void onClick(View v){
        Intent intent = new Intent("activity.llyun.orderflowactivity");
        intent.putExtra("id", v.getId());
        layout.context.startActivity(intent);
    }
}
