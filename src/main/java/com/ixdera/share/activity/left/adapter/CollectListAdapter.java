/*
 * Backs a pull-to-refresh list of favorites in which each row shows an image, a title and a delete
 * icon. Tapping delete stores the row in selectedPosition and opens a confirm dialog. Confirming
 * sends a FavoriteDelete request with that item's id, and on success the row is removed and the
 * list redrawn. The adapter is both the dialog listener and the request callback, so click,
 * confirm and response must arrive in that order for the right row to be removed.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.parser.FavoriteItem;
import com.ixdera.parser.ServerRequest;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.share.view.ConfirmDialog;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tele.nj.llyun.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectListAdapter extends BaseAdapter implements
		RequestCallback,ConfirmDialog.ConfirmDialogListener {

	Context context;
	private List items;
	private LayoutInflater inflater;
	private PullToRefreshListView listView;
	/**
	 * Holds the item most recently bound in getView; it is shared by all rows and reassigned on
	 * each bind.
	 */
	FavoriteItem currentItem = null;
	/**
	 * Row index of the last delete click, written by DeleteClickListener and read by onConfirm and
	 * onSuccess; a second click before the response arrives replaces it.
	 */
	int selectedPosition;
	
	public CollectListAdapter(Context c, List items, PullToRefreshListView list) {
		context = c;
		this.items = items;
		listView = list;

		inflater = LayoutInflater.from(context);
		
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		CollectViewHolder viewHolder;

		if (null != convertView) {
			viewHolder = (CollectViewHolder) convertView.getTag();
		} else {
			// 实例化View与VIewHolder
			convertView = inflater.inflate(R.layout.collect_list_item, null);
			viewHolder = new CollectViewHolder();

			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.gift_img_view);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.title_view);
			viewHolder.deleteView = (ImageView) convertView.findViewById(R.id.del_view);
			convertView.setTag(viewHolder);
		}
		
		currentItem = (FavoriteItem) items.get(position);

		ImageLoader.getInstance().displayImage(currentItem.getImageUrl(),
				viewHolder.imageView,ImageOptions.getOptions(R.drawable.icon_default));
		viewHolder.titleView.setText(currentItem.getTitle());
		// A new listener is made on each bind with this row's position, so a recycled view deletes
		// the row it currently shows.
		viewHolder.deleteView.setOnClickListener(new DeleteClickListener(this,position));
		
		return convertView;

	}
	
	private void deleteFavorite(int favoriteId){

		// Request code 13 is handed back to onSuccess and onError, which here do not look at it.
		ServerRequest request = new ServerRequest(context, 13,this);

		Map params = new HashMap();
		params.put("favoriteId", favoriteId);

		request.request("FavoriteDelete", R.string.in_del_message, params);
	}

	@Override
	public void onSuccess(int requestCode, ApiResponse apiResponse) {
		// Removes the row saved by the last delete click.
		items.remove(selectedPosition);
		if(items.size() == 0){
			// With no rows left, pulling on the list is turned off.
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
		this.notifyDataSetChanged();
		
		ToastUtils.show(context, "成功删除");
	}

	@Override
	public void onError(int requestCode, int code, String msg) {
		ToastUtils.show(context,"删除失败，请重试");
	}
	
	static class CollectViewHolder {
		ImageView imageView;
		TextView titleView;
		ImageView deleteView;
	}

	@Override
	public void onConfirm(int type) {
		if(type == 0){
			// Type 0 matches the type DeleteClickListener gives the dialog; any other type does
			// nothing.
			deleteFavorite(((FavoriteItem)items.get(selectedPosition)).getId());
		}
		
	}

	@Override
	public void onCancel(int type) {
		
	}

}
