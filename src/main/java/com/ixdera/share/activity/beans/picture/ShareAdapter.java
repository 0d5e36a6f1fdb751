/*
 * Supplies rows of shareable articles with text, share count, an image and a share button. Image
 * loads report through ImageLoadCallback, which is given this adapter, the row position and the
 * target view. The share button gets a ShareItemClickListener holding the position, which reads
 * items and context from here, so both fields stay package-visible.
 */
package com.ixdera.share.activity.beans.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.parser.Article;
import com.ixdera.util.BitmapUtil;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tele.nj.llyun.R;

import java.util.List;

public class  ShareAdapter extends BaseAdapter 
{
	private DisplayImageOptions imageOptions;
	
	Context context;
	List items;
	private LayoutInflater inflater;
	
	public ShareAdapter(Context context, List items) 
	{
		this.context = context;
		this.items = items;
		
		inflater = LayoutInflater.from(this.context);
		
		// Built once per adapter with the placeholder and error drawables, then reused for every
		// load.
		this.imageOptions = ImageOptions.loadingOptions(R.drawable.weibo_pic_load_bg, R.drawable.weibo_pic_load_error_bg);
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
		ViewHolder holder;
		if(convertView != null)
		{
			holder = (ViewHolder) convertView.getTag();
		}
		else
		{
			convertView = inflater.inflate(R.layout.share_list_item, null);
			holder = new ViewHolder();
			
			holder.contentView = (TextView) convertView.findViewById(R.id.content_view);
			holder.shareCountView = (TextView) convertView.findViewById(R.id.share_count_view);
			holder.imgView = (ImageView) convertView.findViewById(R.id.img_view);
			holder.shareBtn = (TextView) convertView.findViewById(R.id.share_btn);
			convertView.setTag(holder);
		}
		
		Article item = (Article) items.get(pos);
		
		holder.contentView.setText(item.getContent());
		// Joined with an empty string so the count is shown as text rather than taken as a string
		// resource id.
		holder.shareCountView.setText(item.getShareCount() + "");
		
		
		// State 2 shows the error background and retries on a tap. Every other state starts a load.
		if(item.getImageState() == 2){
			//加载失败
			holder.imgView.setImageDrawable(null);
			holder.imgView.setBackgroundResource(R.drawable.weibo_pic_load_error_bg);
			holder.imgView.setOnClickListener(new ReloadClickListener(new ImageLoadCallback(this, pos, holder.imgView, item.getImageUrl()), holder.imgView, item.getImageUrl(), pos));
		}else{
			loadImage(holder.imgView, item.getImageUrl(), pos);
		}
		
		
		// A new listener per bind keeps a recycled row's button tied to its current position.
		holder.shareBtn.setOnClickListener(new ShareItemClickListener(this, pos));
		
		return convertView;
	}
	
	/**
	 * Starts an asynchronous display of url into view; the callback is tied to this adapter and
	 * pos.
	 */
	final void loadImage(ImageView view, String url, int pos)
	{	
		ImageLoadingListener listener = new ImageLoadCallback(this, pos, view, url);
		ImageLoader.getInstance().displayImage(url, view, imageOptions, listener);
	}
	
	/**
	 * 图片进行缩放
	 * @param bitmap
	 * @param imgView
	 */
	protected boolean scaleBitmap(Bitmap bitmap, ImageView imgView)
	{
		// Becomes true only after the scaled bitmap has been set on imgView.
		boolean scaled = false;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			
			int screenWidth = ScreenUtils.getScreenWidth(context);

			
			// Targets a third of the screen width and a height of 250 with FIT; on a 1080-wide
			// screen the target width is 360.
			imgView.setImageBitmap(BitmapUtil.scale(bitmap, screenWidth/3, 250, BitmapUtil.ScaleType.FIT));
			scaled = true;

		} catch (Exception e) {
			// Any failure is printed and reported as false.
			e.printStackTrace();
		}
		
		return scaled;
	}
	
	static class ViewHolder
	{	
		TextView contentView;
		TextView shareCountView;
		ImageView imgView;
		
		TextView shareBtn;
	}

}
