/*
 * Supplies rows for the list of accounts to follow, each with image, name, reward text, platform
 * logo and a status label. A row view is inflated only when none is recycled. The ViewHolder is
 * created whenever a view lacks a tag, so a reused view without one still gets it. The platform
 * and status codes of each AttentionItem pick the logo and the label.
 */
package com.ixdera.share.activity.beans.picture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdera.parser.AttentionItem;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tele.nj.llyun.R;

import java.util.List;

public class  AttentionAdapter extends BaseAdapter 
{
	
	private Context context;
	
	private List items;
	private LayoutInflater inflater;
	
	public AttentionAdapter(Context context, List items) 
	{
		this.context= context;
		this.items = items;
		
		inflater = LayoutInflater.from(this.context);
	}

	public int getCount() 
	{
		return items.size();
	}

	public Object getItem(int pos) 
	{
		return items.get(pos);
	}

	public long getItemId(int id) 
	{
		return id;
	}

	public View getView(int pos, View convertView, ViewGroup parent) 
	{
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.attention_list_item, null);	
		}
		
		AttentionItem item = (AttentionItem) items.get(pos);
		
		// Holder lookup is separate from inflation: any view with no tag gets a fresh holder,
		// whether it was just inflated or recycled.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if(holder == null)
		{
			holder = new ViewHolder();
			holder.attentionImgView = (ImageView) convertView.findViewById(R.id.attention_img_view);
			holder.attentionView = (TextView) convertView.findViewById(R.id.attention_view);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
			holder.descView = (TextView) convertView.findViewById(R.id.desc_view);
			holder.logoView = (ImageView) convertView.findViewById(R.id.logo_view);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
			convertView.setTag(holder);
		}

		// Platform 1 shows the sns_weixin drawable; every other value, including 0, shows
		// sns_yixin.
		if(item.getPlatform() == 1){
			holder.logoView.setBackgroundResource(R.drawable.sns_weixin);
		}else{
			holder.logoView.setBackgroundResource(R.drawable.sns_yixin);
		}
		// A status outside 0 to 2 sets no text, so a recycled row keeps the label of the item it
		// showed before.
		int statusCode = item.getStatus();
		//0-未绑定，1-未领取，2-已绑定
		if(statusCode == 0){
			holder.attentionView.setText("未绑定");
		}else if(statusCode == 1){
			holder.attentionView.setText("领云币");
		}else if(statusCode == 2){
			holder.attentionView.setText("已绑定");
		}
		
		
		ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.attentionImgView, ImageOptions.getOptions(R.drawable.icon_default));
		holder.nameView.setText(item.getName());
		// Example: a score of 20 reads 绑定可得20云币.
		holder.descView.setText("绑定可得" + item.getScore() + "云币");
		
		return convertView;
	}
	
	static class ViewHolder
	{	
		ImageView attentionImgView;
		TextView attentionView;
		TextView nameView;
		TextView descView;
		ImageView logoView;
		RelativeLayout itemLayout;
	}

}
