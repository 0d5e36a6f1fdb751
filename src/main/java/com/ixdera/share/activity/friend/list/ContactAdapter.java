/*
 * Binds device contacts to a list with letter section headers, plus an add-friend button shown
 * only for numbers that pass carrier prefix rules. The constructor scans the list once to map each
 * index letter to its first position, and gives that map to the quick alphabet bar for jumping
 * between sections. getView compares each row's letter with the previous row's to decide whether
 * to show a header. It also checks the number's first three characters against three prefix
 * strings read from the account at construction. Tapping the add button hands the row's contact to
 * ContactAddListener.
 */
package com.ixdera.share.activity.friend.list;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.account.AccountManager;
import com.ixdera.config.OperatorConfig;
import com.ixdera.parser.ContactInfo;
import com.ixdera.preference.InfoArgPreference.InfoArgKey;
import com.ixdera.share.view.QuickAlphabeticBar;
import com.tele.nj.llyun.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class ContactAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List contacts;
	/**
	 * Maps each index letter ("#" or "A" to "Z") to the first list position that carries it.
	 */
	private HashMap letterIndex;
	private String[] sections;
	Context context;
	private String mobilePrefix,unicPrefix,cdmaPrefix;

	/**
	 * 
	 * @param context
	 * @param contacts
	 * @param quickAlphaBar
	 *            快捷字母表导航的View
	 */
	public ContactAdapter(Context context, List contacts, QuickAlphabeticBar quickAlphaBar) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.contacts = contacts;
		letterIndex = new HashMap();
		sections = new String[contacts.size()];
		
		mobilePrefix = AccountManager.getInstance(this.context).getPrefix(InfoArgKey.MOBILE_PREFIX.name());
		unicPrefix = AccountManager.getInstance(this.context).getPrefix(InfoArgKey.UNIC_PREFIX.name());
		cdmaPrefix = AccountManager.getInstance(this.context).getPrefix(InfoArgKey.CDMA_PREFIX.name());

		for (int i = 0; i < contacts.size(); i++) {
			// 记录每个索引字母第一次出现的位置
			String currentStr = getIndexLetter(((ContactInfo) contacts.get(i)).getSortKey());
			// Only the first occurrence is kept: sort keys "amy", "Alan", "bob", "9x" give letters
			// A, A, B, # and the map {A=0, B=2, #=3}.
			if (!letterIndex.containsKey(currentStr)) {
				letterIndex.put(currentStr, i);
			}
		}

		// 获取所有的索引字母
		Set sectionLetters = letterIndex.keySet();
		// 将set转为ArrayList
		ArrayList sectionList = new ArrayList(sectionLetters);
		// 排序
		Collections.sort(sectionList);
		// Sorted string order puts "#" before "A", since its character code is lower.
		sections = new String[sectionList.size()];
		// 转为数组
		sectionList.toArray(sections);

		quickAlphaBar.setAlphaIndexer(letterIndex);

	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 手动设置缓存
		ContactViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_contact_home_list_item, null);
			holder = new ContactViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.qcb);
			holder.letter = (TextView) convertView.findViewById(R.id.alpha);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.addView = (TextView)convertView.findViewById(R.id.addView);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		ContactInfo mContent = (ContactInfo) contacts.get(position);

		// 显示数据
		if (mContent != null) {
			final String contactName = mContent.getName();
			final String contactNumber = mContent.getNumber();

			holder.name.setText(contactName);
			holder.number.setText(contactNumber);

			// A photo id of 0 means the contact has no photo, so the default image is used;
			// otherwise the photo is read from the contacts provider by contact id, then the
			// stream is closed and any close error ignored.
			if (0 == mContent.getPhotoId().longValue()){
				holder.photo.setImageResource(R.drawable.user_default);
			}
			else{
				Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, mContent.getContactId());
				InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
				Bitmap bit = BitmapFactory.decodeStream(input);
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
					}
				}
				holder.photo.setImageBitmap(bit);
			}
			// 当前联系人的索引字母，"#"或者"A"-"Z"
			String currentStr = getIndexLetter(mContent.getSortKey());
			// 上一个联系人的索引字母，第一个联系人没有上一个
			String previousStr = (position - 1) >= 0 ? getIndexLetter(((ContactInfo) contacts.get(position - 1)).getSortKey()) : " ";
			// 字母不同就显示
			if (!previousStr.equals(currentStr)) {
				holder.letter.setVisibility(View.VISIBLE);
				holder.letter.setText(currentStr);
			} else {
				// 字母相同就隐藏
				holder.letter.setVisibility(View.GONE);
			}
		}
		
		String num = mContent.getNumber();
		String numPre = num.length() >= 3 ? (String)num.subSequence(0, 3) : num;
		// Numbers shorter than 11 characters never show the add button. Carrier type 0 shows it
		// when any prefix string is empty; otherwise it shows it when the first three characters
		// occur anywhere inside any of the three strings, as a substring search. Type 1 applies
		// the same test to cdmaPrefix alone, and every other type hides it. Example: "13312345678"
		// gives "133" and is shown under type 0 when any prefix string contains "133".
		if(num.length() >= 11){
			if(OperatorConfig.Carrier.type == 0 ){
				if(TextUtils.isEmpty(mobilePrefix) || TextUtils.isEmpty(unicPrefix) || TextUtils.isEmpty(cdmaPrefix)){
					holder.addView.setVisibility(View.VISIBLE);
				}else{
					if(mobilePrefix.indexOf(numPre) != -1 || unicPrefix.indexOf(numPre) != -1 || cdmaPrefix.indexOf(numPre) != -1){
						holder.addView.setVisibility(View.VISIBLE);
					}else{
						holder.addView.setVisibility(View.GONE);
					}
				}
			}else if(OperatorConfig.Carrier.type == 1){
				if(TextUtils.isEmpty(cdmaPrefix)){
					holder.addView.setVisibility(View.VISIBLE);
				}else{
					if(cdmaPrefix.indexOf(numPre) != -1){
						holder.addView.setVisibility(View.VISIBLE);
					}else{
						holder.addView.setVisibility(View.GONE);
					}
				}
			}else{
				holder.addView.setVisibility(View.GONE);
			}
		}else{
			holder.addView.setVisibility(View.GONE);
		}
		
		// A new listener is set on every bind, so a recycled button always refers to the contact
		// it now shows.
		holder.addView.setOnClickListener(new ContactAddListener(this,mContent));
		

		return convertView;
	}

	/**
	 * 获取该成员名称的索引字母，有两种类型的值："#"或者"A"-"Z"
	 * 
	 * @param str
	 */
	@SuppressLint("DefaultLocale")
	private String getIndexLetter(String str) {

		// The string is trimmed and only its first character tested, so "  bob" gives "B", while a
		// digit, a non-Latin character, a null or a blank string gives "#".
		String currentStr = "#";
		if (str == null) {
			currentStr = "#";
		} else {
			if (str.trim().length() == 0) {
				currentStr = "#"; // 没内容放到"#"
			} else {
				char firstLetter = str.trim().substring(0, 1).charAt(0);
				Pattern pattern = Pattern.compile("^[A-Za-z]+$"); // 正则表达式
				if (pattern.matcher(firstLetter + "").matches()) {
					currentStr = (firstLetter + "").toUpperCase(); // 是英文字母就放到相应的字母组
				} else {
					currentStr = "#"; // 不是英文字母的放到"#"
				}
			}
		}
		return currentStr;
	}

	/**
	 * ViewHolder类
	 * 
	 * 
	 */
	private static class ContactViewHolder {
		// 联系人头像
		ImageView photo;
		// 字母表导航中的字母
		TextView letter;
		// 联系人名称
		TextView name;
		// 联系人号码
		TextView number;
		
		TextView addView;

	}
}
