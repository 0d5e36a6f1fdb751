/*
 * Lets the user edit interest tags. loadTags fetches one tag group with request code 1: its tags
 * fill the selectable list, the user's stored tags seed the selected list, and both lists are
 * drawn as rows that wrap to the screen width. Clicks on selectable tags and on delete buttons
 * call selectNewTag and removeTag. These keep selectedTags, addedIds and removedIds in step and
 * redraw the selected rows. Submitting sends the added and removed ids as comma-joined strings
 * with request code 18. A successful save copies selectedTags into the stored user info and
 * returns RESULT_OK.
 */
package com.ixdera.share.activity.left;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.account.AccountManager;
import com.ixdera.parser.ServerRequest;
import com.ixdera.parser.TagListRequest;
import com.ixdera.parser.Tag;
import com.ixdera.parser.TagGroup;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.ApkInstaller;
import com.ixdera.util.ScreenUtils;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签（兴趣）编辑Activity
 */
public class TagEditActivity extends BaseNormalActivity implements View.OnClickListener, RequestCallback  {
	
	private LayoutInflater inflater;
	private Paint textPaint;
	/**
	 * tagWidth holds the text width of the tag most recently built by createTagView.
	 * refreshTagViews reads it right after each of those calls.
	 */
	private int screenWidth, tagWidth;
	/**
	 * Both are pixel values used for view margins and padding, and again in the row-width
	 * estimates that decide where rows wrap.
	 */
	private int margin, smallPadding;
	/**
	 * Cycles through 0, 1 and 2 to pick one of three styles for selected tags. refreshTagViews
	 * resets it to 0 after drawing, so each redraw starts with the first style.
	 */
	private int colorIndex = 0;
	
	/** 当前已有的标签列表 */
	private List selectedTags = new ArrayList();
	/** 可选择的新标签列表 */
	private List newTags = new ArrayList();
	
	/**
	 * Both lists hold Integer tag ids. selectNewTag first drops an id from removedIds, and
	 * removeTag drops an id from addedIds instead of recording a removal.
	 */
	private List addedIds = new ArrayList(); // 添加的兴趣（标签）id列表
	private List removedIds = new ArrayList(); // 删除的兴趣（标签）id列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tag_edit_layout);
		pageName = "TagEditActivity";
		
		findViewById(R.id.back_view).setOnClickListener(this);
		findViewById(R.id.submit_view).setOnClickListener(this);
		findViewById(R.id.refresh_btn).setOnClickListener(this);
		
		inflater = LayoutInflater.from(context);
		textPaint = (new TextView(context)).getPaint(); // 用于计算标签宽度
		screenWidth = ScreenUtils.getScreenWidth(context);
		margin = ApkInstaller.dpToPx(context, 10f);
		smallPadding = ApkInstaller.dpToPx(context, 3f);

		// This runs after screenWidth, margin and smallPadding are set, because the success
		// callback lays out the rows with them.
		loadTags();
	}
	
	/**
	 * Request code 1 marks the tag list load; onSuccess and onError both branch on it, and a
	 * failed load closes the page.
	 */
	private void loadTags(){
		TagListRequest request = new TagListRequest(context, 1, this); 
		request.request("TagList", R.string.load_default, null);
	}
	
	/**
	 * If nothing was added or removed, no request is sent: the page shows a saved toast and closes
	 * without setting a result. Otherwise the added and removed ids are each joined with commas.
	 */
	private void saveTags(){ 	
		if(addedIds.size() != 0 || removedIds.size()!=0){
			String addTagParams = "";
			String cancelTagParams = "";
			for(Integer id : (List<Integer>)addedIds){
				// Each id is followed by a comma, and the trailing comma is cut below. For
				// example, ids 4 and 9 give "4,9".
				addTagParams += id + ",";
			}
			for(Integer id : (List<Integer>)removedIds){
				cancelTagParams += id + ",";
			}
			// An empty list leaves its string empty, so that parameter is sent as an empty string.
			if(!"".equals(addTagParams))
				addTagParams = addTagParams.substring(0, addTagParams.length()-1); 
			if(!"".equals(cancelTagParams))
				cancelTagParams = cancelTagParams.substring(0, cancelTagParams.length()-1);  
			
			// Code 18 sends the reply to the save branch of onSuccess, which handles every code
			// other than 1.
			ServerRequest saveTagRequest = new ServerRequest(context, 18, this); 
			Map parameters = new HashMap();
			parameters.put("addTagIds", addTagParams);
			parameters.put("delTagIds", cancelTagParams);
			saveTagRequest.request("TagBindPost", R.string.in_saving, parameters);
		}else{
			ToastUtils.show(context, "保存成功");
			finish();
		}
	}

	@Override
	public void onClick(View v) { 
		switch (v.getId()) {
		case R.id.back_view:  
			finish();
			break;
		case R.id.submit_view:   
			saveTags();
			break;
		case R.id.refresh_btn:  
			// Refresh reloads the tag group but keeps the current selection and pending ids,
			// because onSuccess only seeds the selection while it is empty.
			loadTags();
			break;
		}
	} 
	  
	@Override
	public void onSuccess(int requestCode, ApiResponse response) {
		// The destroyed flag ends the callback once the page is gone, when onDestroy has already
		// nulled the tag lists.
		if(destroyed) return;  
		
		// The locally stored user tag list is read for both branches. After a load it seeds the
		// selection; after a save it is overwritten.
		List responseTags = AccountManager.getInstance(context).getUserInfo().getTags();
		if(requestCode == 1){
			findViewById(R.id.tag_layout).setVisibility(View.VISIBLE);
			TagGroup tagGroup = (TagGroup)response.getData();
			// A null tag group closes the page after a toast saying there are no tags yet.
			if(tagGroup != null){
				// 更新可选列表
				if(tagGroup.getTags() != null){
					// Clearing first stops a reload from the refresh button from duplicating
					// entries.
					newTags.clear();
					newTags.addAll(tagGroup.getTags());
				}  
				// 已有标签为空时，取本地保存的标签
				if(responseTags != null && selectedTags.size() == 0){
					// This only runs while the selection is empty, so a refresh keeps the user's
					// unsaved edits instead of bringing back the stored tags.
					selectedTags.addAll(responseTags);
				}  
				
				// refreshTagViews draws the selected rows and bindTagGroup draws the selectable
				// rows, both from the lists filled above.
				refreshTagViews();  
				bindTagGroup(tagGroup);
			}else{
				ToastUtils.show(context, "抱歉~暂时还没有标签");
				finish();
			}
		}
		else { 
			// 更新本地保存的标签
			if(responseTags != null)
				responseTags.clear();
			else{
				// When no stored list exists yet, a new one is attached to the user info so the
				// copy below ends up there.
				responseTags = new ArrayList();
				AccountManager.getInstance(context).getUserInfo().setTags(responseTags);
			}
			// After the clear, the stored list holds exactly the tags in selectedTags.
			responseTags.addAll(selectedTags); 

			ToastUtils.show(context, "保存成功");
			// RESULT_OK tells the caller the tags were saved. The no-change path in saveTags
			// closes the page without setting it.
			setResult(Activity.RESULT_OK); 
			finish();
		}
	}
	
	@Override
	public void onError(int requestCode, int errorCode, String msg) {
		if(destroyed) return;
		ToastUtils.show(context, msg);
		// Every error shows the server message, but only a failed load (code 1) closes the page. A
		// failed save leaves the page open with its edits.
		if(requestCode == 1){
			finish();
		}
	} 
	
	// 刷新已添加的标签显示
	private void refreshTagViews(){  
		// Rebuilds the selected-tag area from scratch on each call, so the old views are removed
		// before any row is added.
		LinearLayout tagListLayout = (LinearLayout)findViewById(R.id.tag_list_layout);
		tagListLayout.removeAllViews();

		if(selectedTags.size() > 0){ 
			Bitmap bitmapBg1 = BitmapFactory.decodeResource(getResources(), R.drawable.user_tag1);
			Bitmap bitmapBg2 = BitmapFactory.decodeResource(getResources(), R.drawable.tag_del_btn1);
			// The minimum width is the background width plus the delete button width, each with a
			// margin and padding on both sides. For example, 60 + 30 + 2*(20 + 2*6) = 154 px.
			int minWidth = bitmapBg1.getWidth()+margin+2*smallPadding
					      +bitmapBg2.getWidth()+margin+2*smallPadding;
			int nWidth = 0;
			List oneRow = new ArrayList(); // 一行的标签 View 
			for(int i=0; i<selectedTags.size(); i++){ 
				Tag tag = (Tag)selectedTags.get(i);
				View tagView = createTagView(tag.getId(), tag.getName());  
				
				// tagWidth was set by the createTagView call just above, so this uses the current
				// tag's text width, raised to minWidth if smaller.
				int realWidth = tagWidth+margin+2*smallPadding;
				if(realWidth < minWidth) realWidth = minWidth;  

				// A tag joins the current row only while strictly more width is left than it
				// needs. For example, with a screen width of 720 and 600 used, a 120 px tag starts
				// a new row, because 120 is not greater than 120.
				if(screenWidth - nWidth > realWidth){ // 补充到同一行 
					oneRow.add(tagView);
					nWidth += realWidth;
				}else{
					// Adds the filled row to the layout and starts the next row with this tag,
					// resetting the used width to this tag's width.
					addTagRow(oneRow, tagListLayout);
					
					oneRow = new ArrayList();
					oneRow.add(tagView);
					nWidth = realWidth;
				}  
			} 
			// The last, partly filled row is added after the loop. Resetting colorIndex makes the
			// next redraw start the color cycle at the first style.
			addTagRow(oneRow, tagListLayout);
			oneRow.clear();
			colorIndex = 0;
		}else{  
			// With no selected tags, a placeholder built like a selectable tag asks the user to
			// add tags. Its listener is removed so a tap does not call selectNewTag with id 0.
			TextView nullTextView = createNewTagView(0, "赶快添加标签吧!");
			nullTextView.setOnClickListener(null);
			nullTextView.setPadding(20, 0, 20, 0);
			tagListLayout.addView(nullTextView); 
		}
	}
	  
	/**
	 * Shows the group name and lays out newTags in wrapped rows, the same way refreshTagViews
	 * does. Here each text width is measured directly, and the new-tag button width sets the
	 * minimum.
	 */
	private void bindTagGroup(TagGroup tagGroup){
		TextView tagGroupTextView = (TextView)findViewById(R.id.tag_group_view);
		tagGroupTextView.setText(tagGroup.getName());
		
		if(newTags.size() > 0){
			LinearLayout newTagLayout = (LinearLayout)findViewById(R.id.newtag_list_layout);
			newTagLayout.removeAllViews();
			
			Bitmap newTagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.new_tag_btn);
			int minWidth = newTagBitmap.getWidth() + margin + 2 * smallPadding;
			int nWidth = 0;
			List oneRow = new ArrayList(); // 一行的标签 View
			for (int i = 0; i < newTags.size(); i++) {
				Tag tag = (Tag) newTags.get(i);
				TextView tagView = createNewTagView(tag.getId(), tag.getName());

				// The width is the measured text plus one margin and padding on both sides, raised
				// to minWidth if smaller. For example, 50 px of text with margin 20 and padding 6
				// gives 82.
				int realWidth = (int) textPaint.measureText((tagView.getText()).toString())+margin + 2 * smallPadding;
				if (realWidth < minWidth){
					realWidth = minWidth; 
				}
				 
				if (screenWidth - nWidth > realWidth) { // 补充到同一行
					oneRow.add(tagView);
					nWidth += realWidth;
				} else {
					addTagRow(oneRow, newTagLayout);

					oneRow = new ArrayList();
					oneRow.add(tagView);
					nWidth = realWidth;
				} 
			}
			
			addTagRow(oneRow, newTagLayout);
			oneRow.clear(); 
		}
	}
	  
	/**
	 * Wraps one row's views in a horizontal LinearLayout that fills the parent's width and adds it
	 * to the given area. A null row adds nothing.
	 */
	private void addTagRow(List oneRow, LinearLayout tagLayout){
		if(oneRow != null){
			LinearLayout nRow = new LinearLayout(context);
			nRow.setOrientation(LinearLayout.HORIZONTAL);
			nRow.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			for(Object tagView : oneRow){ 
				nRow.addView((View)tagView);
			}
			tagLayout.addView(nRow); 
		}
	}
	  
	/**
	 * Inflates a selected-tag view. Its background, delete button and text color follow
	 * colorIndex, which moves 0 to 1 to 2 and then back to 0.
	 */
	private View createTagView(int id, String tagName){ 
		View tagView = inflater.inflate(R.layout.tag_edit_view, null);
		TextView nameTextView = (TextView)tagView.findViewById(R.id.tag_name_view);
		ImageView delImageBtn = (ImageView)tagView.findViewById(R.id.tag_del_btn);
		
		if(colorIndex == 0){ 
			nameTextView.setBackgroundResource(R.drawable.user_tag1);
			delImageBtn.setBackgroundResource(R.drawable.tag_del_btn1_anim);
			nameTextView.setTextColor(Color.parseColor("#8F6D47"));
			colorIndex++; 
		}else if(colorIndex == 1){
			nameTextView.setBackgroundResource(R.drawable.user_tag2);
			delImageBtn.setBackgroundResource(R.drawable.tag_del_btn2_anim);
			nameTextView.setTextColor(Color.parseColor("#6F984D"));
			colorIndex++; 
		}else{
			nameTextView.setBackgroundResource(R.drawable.user_tag3);
			delImageBtn.setBackgroundResource(R.drawable.tag_del_btn3_anim);
			nameTextView.setTextColor(Color.parseColor("#6380A8"));
			colorIndex = 0; 
		} 
		nameTextView.setText(tagName); 
		// The id goes on the delete button, not on the tag view, because TagDeleteListener reads
		// the clicked button's id to tell removeTag which tag to drop.
		delImageBtn.setId(id);
		delImageBtn.setOnClickListener(new TagDeleteListener(this));
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(margin, margin, 0, 1);
		tagView.setLayoutParams(layoutParams);
		
		// Stores the text width in tagWidth as a side effect; refreshTagViews reads it right after
		// this call returns.
		tagWidth = (int)textPaint.measureText((String)nameTextView.getText());  
		return tagView;
	}
	
	/**
	 * Builds a selectable tag as a plain TextView whose view id is the tag id. NewTagClickListener
	 * reads that id when the tag is clicked.
	 */
	private TextView createNewTagView(int id, String tagName){
		TextView tagView = new TextView(context);
		tagView.setBackgroundResource(R.drawable.new_tag_btn_anim);
		tagView.setTextColor(Color.parseColor("#616161"));
		tagView.setTextSize(13f);
		tagView.setText(tagName);
		tagView.setId(id);
		tagView.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
		tagView.setGravity(Gravity.CENTER);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(margin, margin, 0, 1);
		tagView.setLayoutParams(layoutParams);
		
		tagView.setOnClickListener(new NewTagClickListener(this));
		return tagView;
	}
	
	/**
	 * 选择已有标签列表中没有的标签
	 */ 
	final void selectNewTag(int id) {
		// A tag that is already selected only triggers a toast. Otherwise any pending removal of
		// the id is dropped, and the tag object is looked up in newTags and recorded as added.
		boolean exist = false;
		for (Tag selected : (List<Tag>)selectedTags) {
			if (selected.getId() == id) {
				exist = true;
				break;
			}
		}

		if (!exist) { // 不存在的话就添加兴趣标签
			 
			for(Integer removeId : (List<Integer>)removedIds){
				if(removeId == id){
					// Passing the Integer object calls remove(Object), which removes the value
					// rather than the element at that index. The break that follows stops the
					// for-each from advancing after the list has changed.
					removedIds.remove(removeId);
					break;
				}
			}
			
			
			// If the id is not in newTags, nothing is added to the selection or redrawn.
			for (Tag newTag : (List<Tag>) newTags) {
				if (newTag.getId() == id) {
					selectedTags.add(newTag);
					addedIds.add(id);
					refreshTagViews();
					break;
				}
			}
		} else
			ToastUtils.show(context, "已添加过此标签，换个别的兴趣标签吧");
	}

	/**
	 * The id is appended to removedIds, unless it was just taken out of addedIds: that tag was
	 * never bound.
	 */
	final void removeTag(int id){
		// Drops the tag from the selection and redraws. The break is needed because the list was
		// changed during the for-each.
		for(Tag tag : (List<Tag>)selectedTags){
			if(tag.getId() == id){
				selectedTags.remove(tag);
				refreshTagViews();
				break;
			}
		}
		for(Integer removeId : (List<Integer>)addedIds){
			// removeId == id unboxes the Integer, so ids compare by value. An id that was added in
			// this session is simply withdrawn, and the method returns before recording a removal.
			if(removeId == id){
				addedIds.remove(removeId);
				return;
			}
		}
		removedIds.add(id);
	}
	 
	@Override
	protected void onDestroy() {
		super.onDestroy(); 
		
		// Clearing and nulling the lists here is why onSuccess and onError return early once
		// destroyed is set.
		selectedTags.clear();
		selectedTags = null;
		newTags.clear();
		newTags = null;
		inflater = null;
		textPaint = null; 
		addedIds.clear();
		addedIds = null;
		removedIds.clear();
		removedIds = null;
	}

}
