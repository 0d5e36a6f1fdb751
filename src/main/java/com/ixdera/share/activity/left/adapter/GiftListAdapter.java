/*
 * Binds a raw List of GiftItem objects to rows of a list view. getCount and getItem read that list
 * directly, and the adapter holds the caller's list without copying it. getView inflates
 * user_gift_list_item only when no row is recycled and caches its four child views in a
 * GiftViewHolder stored as the row's tag. It then fills the image, time, name and an optional
 * card-number line.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.parser.GiftItem;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tele.nj.llyun.R;

import java.util.List;

public class GiftListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is raw, and getView casts each element to GiftItem, so an element of another type
	 * throws ClassCastException when its row is drawn.
	 */
	private List	gifts;
	private LayoutInflater inflater;

	public GiftListAdapter(Context context, List gifts) {
		super();
		this.context	= context;
		this.gifts	= gifts;
		this.inflater	= LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftViewHolder holder;
		// A recycled row still carries the holder attached as its tag when it was first inflated,
		// so the findViewById lookups are skipped.
		if (convertView != null) {
			holder	= (GiftViewHolder) convertView.getTag();
		} else {
			// It is inflated without a parent, so layout params on the item XML's root are not
			// resolved against the list here.
			convertView	= inflater.inflate(R.layout.user_gift_list_item, null);
			holder	= new GiftViewHolder();
			holder.giftImage	= (ImageView) convertView.findViewById(R.id.gift_img_view);
			holder.timeView		= (TextView) convertView.findViewById(R.id.time_view);
			holder.nameView		= (TextView) convertView.findViewById(R.id.gift_name_view);
			holder.cardNoView	= (TextView) convertView.findViewById(R.id.card_no_view);
			convertView.setTag(holder);
		}
		GiftItem giftItem	= (GiftItem) gifts.get(position);
		ImageLoader.getInstance().displayImage(giftItem.getImageUrl(), holder.giftImage,
												ImageOptions.getOptions(R.drawable.icon_default));
		holder.timeView.setText(giftItem.getTime());
		holder.nameView.setText(giftItem.getName());
		String cardNo			= giftItem.getCardNo();
		// A null or empty card number hides the line with GONE, so it takes no space. The else
		// branch must set VISIBLE again because a recycled row may have been hidden for an earlier
		// item.
		if (TextUtils.isEmpty(cardNo)) {
			holder.cardNoView.setVisibility(View.GONE);
		} else {
			// The card number is HTML-escaped before it goes into the markup, so characters such
			// as < or & show literally instead of breaking the red font tag.
			holder.cardNoView.setText(Html.fromHtml("卡密码:<font color='red'>" + TextUtils.htmlEncode(cardNo) + "</font>"));
			holder.cardNoView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}


	static class GiftViewHolder {
		ImageView	giftImage;
		TextView	timeView;
		TextView	nameView;
		TextView	cardNoView;
	}
}
