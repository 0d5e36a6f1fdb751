/*
 * Shows the gifts available for a draw in a grid, under the user's current score. onCreate sets up
 * the grid with an adapter over items and requests the list once. onSuccess appends the returned
 * list to items and notifies the adapter, or shows an empty view when the response has no data.
 * onResume rewrites the score text each time the screen comes back, so a score changed on another
 * screen shows on return.
 */
package com.ixdera.share.activity.gift;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.account.AccountManager;
import com.ixdera.parser.GiftListParser;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.gift.adapter.GiftListAdapter;
import com.ixdera.util.EmptyViewUtils;
import com.ixdera.util.Logger;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HaveTryActivity extends BaseNormalActivity implements
        View.OnClickListener, RequestCallback {

    private GridView gridView;

    private GiftListAdapter adapter;

    /**
     * The adapter built in initViews is given this list. onSuccess adds to it and then notifies
     * the adapter.
     */
    private List items = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.have_try_layout);
        tag = "HaveTryActivity";
        context = this;
        initViews();
        loadGiftList();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.the_title_bar_text_id)).setText("试手气");
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.changeGridview);
        // A transparent selector removes the grid's default highlight on press.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GiftListAdapter(context, items);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("log", "HaveTryActivity onResume");
        ((TextView) findViewById(R.id.score_view)).setText("您一共有"
                + AccountManager.getInstance(context).getScore());
    };

    private void loadGiftList() {
        // Request id 0 with an empty parameter map; the reply arrives in onSuccess or onError.
        GiftListParser parser = new GiftListParser(this, 0, this);
        parser.request("GiftList", R.string.load_default,
                new HashMap());
    }

    @Override
    public void onSuccess(int id, ApiResponse response) {
        if (destroyed) {
            return;
        }

        // Only null data shows the empty view. An empty list just notifies the adapter and leaves
        // the grid blank.
        if (response.getData() != null) {
            // The new gifts are appended, so a second successful response would add to the first
            // list.
            items.addAll((List) response.getData());
            adapter.notifyDataSetChanged();
        } else {
            LinearLayout layout = (LinearLayout) findViewById(R.id.list_layout);
            EmptyViewUtils.showEmptyView(context, layout);
        }
    }

    @Override
    public void onError(int id, int errorCode, String error) {
        if (destroyed) {
            return;
        }
        ToastUtils.show(context, error);
    }

    /**
     * items becomes null here. onSuccess relies on the destroyed check to avoid touching it
     * afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (items != null) {
            items.clear();
            items = null;
        }
        adapter = null;
        gridView = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_bar_back_btn_id:
            finish();
            break;
        }
    }

}
