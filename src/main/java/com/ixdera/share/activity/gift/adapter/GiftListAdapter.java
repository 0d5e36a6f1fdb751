/*
 * Binds a list of GiftInfo entries to grid cells. Each cell shows the gift's name, a cost label
 * prefixed with 需, and an image that ImageLoader loads with a default placeholder. Cells are
 * recycled through a holder stored as the view's tag. Each bind attaches new image and
 * exchange-button listeners that capture that position's gift, so a recycled cell opens its
 * current gift rather than a previous one.
 */
package com.ixdera.share.activity.gift.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.parser.GiftInfo;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tele.nj.llyun.R;

import java.util.List;

public class GiftListAdapter extends BaseAdapter {

    /**
     * Package-visible so the click listeners in this package can start activities with it.
     */
    Context context;

    private LayoutInflater inflater;

    /**
     * Untyped list; getView casts each element to GiftInfo.
     */
    private List items;

    public GiftListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (items == null || items.size() == 0) {
            return null;
        }

        GiftViewHolder giftViewHolder;
        // A new cell is inflated and its four children are looked up once. A recycled cell gets
        // the holder back from its tag instead.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gift_grid_item, null);
            giftViewHolder = new GiftViewHolder();
            giftViewHolder.imageView = (ImageView) convertView.findViewById(R.id.itemImage);
            giftViewHolder.changePointView = (TextView) convertView.findViewById(R.id.changePointView);
            giftViewHolder.changeButton = (TextView) convertView.findViewById(R.id.giftChangeBtn);
            giftViewHolder.nameView = (TextView) convertView.findViewById(R.id.giftNameView);
            convertView.setTag(giftViewHolder);
        } else {
            giftViewHolder = (GiftViewHolder) convertView.getTag();
        }

        final GiftInfo giftInfo = (GiftInfo) items.get(position);

        if (giftInfo != null) {
            giftViewHolder.nameView.setText(giftInfo.getName());
            giftViewHolder.changePointView.setText("需" + giftInfo.getPoints());
            // The image size follows the screen width, with width / 2.9 wide and width / 9 tall.
            // For example, a 1080 px screen gives 372 by 120.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (ScreenUtils.getScreenWidth(context) / 2.9),
                ScreenUtils.getScreenWidth(context) / 9, 0.0F);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            giftViewHolder.imageView.setLayoutParams(params);
            ImageLoader.getInstance().displayImage(giftInfo.getImageUrl(), giftViewHolder.imageView,
                ImageOptions.getOptions(R.drawable.gift_defult_pic));
        }

        // Listeners are replaced on every bind, outside the null check, so each one refers to the
        // gift at this position.
        giftViewHolder.imageView.setOnClickListener(new GiftImageClickListener(this, giftInfo));

        giftViewHolder.changeButton.setOnClickListener(new GiftChangeClickListener(this, giftInfo));
        return convertView;
    }

    private class GiftViewHolder {
        ImageView imageView;

        TextView nameView;

        TextView changePointView;

        TextView changeButton;
    }

}
