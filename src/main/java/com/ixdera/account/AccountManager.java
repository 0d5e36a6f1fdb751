/*
 * Keeps the logged-in account's values as encoded entries in an InfoArgPreference: token, phone,
 * score, nickname, trade limits, unread counts, tags and others. They are reached through one
 * cached instance per application context. Every typed setter and getter goes through put and get,
 * and the int helpers turn numbers into strings and back, with a default for blank or unparsable
 * text. updateUnread keeps a read flag for each message in LocalStore and adjusts the stored
 * unread count to match. UserInfo stores tags as a JSON array in the same preference and hands out
 * lists that save themselves on clear and addAll.
 */
package com.ixdera.account;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixdera.parser.Tag;
import com.ixdera.preference.InfoArgPreference;
import com.ixdera.preference.InfoArgPreference.InfoArgKey;
import com.ixdera.preference.LocalStore;

/**
 * 当前登录账户的信息，值保存在InfoArgPreference中（编码保存）
 */
public class AccountManager {

	/**
	 * Cached instance; getInstance replaces it whenever the resolved context changes.
	 */
	private static AccountManager instance;

	private Context context;
	private InfoArgPreference preference;
	private UserInfo userInfo = new UserInfo();

	private AccountManager(Context context) {
		this.context = context;
		this.preference = new InfoArgPreference(context);
	}

	public static synchronized AccountManager getInstance(Context context) {
		// Falls back to the given context when getApplicationContext returns null.
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// A different context object gets a new instance with a fresh preference and UserInfo;
		// stored values survive because they live in the preference, not in the instance.
		if (instance == null || instance.context != appContext) {
			instance = new AccountManager(appContext);
		}
		return instance;
	}

	private void put(InfoArgKey key, String value) {
		preference.putEncoded(key, value);
	}

	private String get(InfoArgKey key) {
		return preference.getDecoded(key);
	}

	private void putInt(InfoArgKey key, int value) {
		put(key, String.valueOf(value));
	}

	/**
	 * Returns defValue for null, empty or non-numeric text. Spaces are trimmed first, so " 12 "
	 * gives 12, while "12a" gives defValue.
	 */
	private int getInt(InfoArgKey key, int defValue) {
		String value = get(key);
		if (TextUtils.isEmpty(value)) {
			return defValue;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public void setAccessToken(String token) {
		put(InfoArgKey.ACCESS_TOKEN, token);
	}

	public String getAccessToken() {
		return get(InfoArgKey.ACCESS_TOKEN);
	}

	public void setInviteCode(String inviteCode) {
		put(InfoArgKey.INVITE_CODE, inviteCode);
	}

	public String getInviteCode() {
		return get(InfoArgKey.INVITE_CODE);
	}

	public void setMobile(String mobile) {
		put(InfoArgKey.LOGIN_PHONE_NUMBER, mobile);
	}

	public String getMobile() {
		return get(InfoArgKey.LOGIN_PHONE_NUMBER);
	}

	/** 云币余额 */
	public void setScore(int score) {
		putInt(InfoArgKey.USER_SCORE_COUNT, score);
	}

	public int getScore() {
		return getInt(InfoArgKey.USER_SCORE_COUNT, 0);
	}

	/**
	 * Reads the stored balance, adds to it and writes it back: with 30 stored, addScore(-10)
	 * stores 20.
	 */
	public void addScore(int score) {
		setScore(getScore() + score);
	}

	public void setNickName(String nickName) {
		put(InfoArgKey.NICK_NAME, nickName);
	}

	public String getNickName() {
		return get(InfoArgKey.NICK_NAME);
	}

	/** 头像地址 */
	public void setIconPath(String iconPath) {
		put(InfoArgKey.ICON_PATH, iconPath);
	}

	public String getAvatarUrl() {
		return get(InfoArgKey.ICON_PATH);
	}

	public void setSecret(String secret) {
		put(InfoArgKey.LOGIN_SECRET, secret);
	}

	public void setLoggedIn(boolean loggedIn) {
		put(InfoArgKey.LOGGED_IN, String.valueOf(loggedIn));
	}

	/**
	 * Only the exact text "true" counts as logged in; a missing value or any other text means
	 * logged out.
	 */
	public boolean isLoggedIn() {
		return "true".equals(get(InfoArgKey.LOGGED_IN));
	}

	/** 自定义流量使用提醒 */
	public void setFlowRemindThreshold(int value) {
		putInt(InfoArgKey.THRESHOLD_VALUE, value);
	}

	/** 邀请好友时系统赠送的云币 */
	public void setInvitationScore(int score) {
		putInt(InfoArgKey.INVITATION_SCORE, score);
	}

	public int getGiftScore() {
		return getInt(InfoArgKey.INVITATION_SCORE, 0);
	}

	/** 好友间单次赠送、索取的最大云币数 */
	public void setFriendTradeScore(int score) {
		putInt(InfoArgKey.FRIEND_TRADE_SCORE, score);
	}

	public int getMaxTradeScore() {
		return getInt(InfoArgKey.FRIEND_TRADE_SCORE, 0);
	}

	/** 好友间每天交易的次数 */
	public void setFriendTradeNum(int num) {
		putInt(InfoArgKey.FRIEND_TRADE_NUM, num);
	}

	public int getDailyTradeLimit() {
		return getInt(InfoArgKey.FRIEND_TRADE_NUM, 0);
	}

	/**
	 * 按InfoArgKey的名字保存（号码前缀等）
	 */
	public void setInfoArg(String keyName, String value) {
		// keyName must be the exact name of an InfoArgKey constant; otherwise InfoArgKey.valueOf
		// throws IllegalArgumentException, and for null it throws NullPointerException.
		put(InfoArgKey.valueOf(keyName), value);
	}

	/**
	 * 号码前缀列表，不存在时为空串
	 */
	public String getPrefix(String keyName) {
		// keyName follows the same valueOf rule as setInfoArg.
		String value = get(InfoArgKey.valueOf(keyName));
		return value == null ? "" : value;
	}

	public void setUserId(String userId) {
		put(InfoArgKey.LOGIN_USER_ID, userId);
	}

	/**
	 * A null from the preference is returned as an empty string, so callers can compare it without
	 * a null check.
	 */
	public String getUserId() {
		String userId = get(InfoArgKey.LOGIN_USER_ID);
		return userId == null ? "" : userId;
	}

	public String getUserType() {
		String type = get(InfoArgKey.USER_TYPE);
		return type == null ? "" : type;
	}

	/**
	 * 大于0时可以查询流量；服务器没有下发时为1
	 */
	public int getQueryPermission() {
		return getInt(InfoArgKey.QUERY_PERMISSION, 1);
	}

	/**
	 * 服务器日期（yyyy-MM-dd...），没有下发时取本机时间
	 */
	public String getServerTime() {
		String time = get(InfoArgKey.SYS_DATE);
		// A stored value shorter than 10 characters, too short for a yyyy-MM-dd date, counts as
		// absent.
		if (time == null || time.length() < 10) {
			time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		}
		return time;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/** 未读消息数 */
	public int getMessageCount() {
		return getInt(InfoArgKey.USER_MSG_COUNT, 0);
	}

	/** 未读通知数 */
	public int getNoticeCount() {
		return getInt(InfoArgKey.USER_SYS_MSG_COUNT, 0);
	}

	/**
	 * 本地记录的消息阅读状态（LocalStore: msgId -> 0 未读 / 1 已读），同时维护未读数。
	 * status: 1 未读，0 已读，-1 现在读了；(0, 0) 清零所有未读数
	 */
	public synchronized void updateUnread(int msgId, int status) {
		// Only the pair (0, 0) resets. It zeroes both the message and the notice counts and leaves
		// the LocalStore entries as they are.
		if (msgId == 0 && status == 0) {
			putInt(InfoArgKey.USER_MSG_COUNT, 0);
			putInt(InfoArgKey.USER_SYS_MSG_COUNT, 0);
			return;
		}
		LocalStore store = new LocalStore(context);
		String key = msgId + "";
		// -1 means this message has no local record yet.
		int old = store.getInt(key, -1);
		int count = getMessageCount();
		// Marking a message unread adds one only when it was read (1) or had no record (-1). A
		// message already unread (0) adds nothing, so repeated calls with status 1 do not inflate
		// the count.
		if (status == 1) {
			store.putInt(key, 0);
			if (old != 0) {
				count++;
			}
		} else {
			store.putInt(key, 1);
			// Any status other than 1 marks the message read and subtracts one only if it was
			// unread: count 3, old 0, status -1 gives 2.
			if (old == 0) {
				count--;
			}
		}
		// Clamped so the stored count never goes below 0. Only USER_MSG_COUNT changes here; the
		// notice count changes only through the (0, 0) reset.
		putInt(InfoArgKey.USER_MSG_COUNT, count < 0 ? 0 : count);
	}

	/**
	 * 用户资料：标签和其他账户值一起保存（USER_TAGS），重新启动后仍在
	 */
	public class UserInfo {

		/**
		 * 保存的标签，没有时为空列表；标签编辑对这个列表的clear、addAll随即保存
		 */
		public List getTags() {
			// Each call builds a new list from storage. Only clear and addAll write it back, so
			// add, remove or set on the list change memory only.
			List tags = new ArrayList() {
				@Override
				public void clear() {
					super.clear();
					setTags(this);
				}

				@Override
				public boolean addAll(Collection more) {
					boolean changed = super.addAll(more);
					setTags(this);
					return changed;
				}
			};
			String saved = get(InfoArgKey.USER_TAGS);
			try {
				// Blank storage reads as an empty array.
				JSONArray array = new JSONArray(TextUtils.isEmpty(saved) ? "[]" : saved);
				for (int i = 0; i < array.length(); i++) {
					Tag tag = new Tag();
					tag.setId(array.getJSONObject(i).getInt("id"));
					tag.setTagName(array.getJSONObject(i).getString("name"));
					// Plain add is not overridden, so filling the list while loading saves
					// nothing.
					tags.add(tag);
				}
			} catch (JSONException e) {
				// setTags写的JSON总能读出
			}
			// If parsing stops midway, the tags read before the failure are returned.
			return tags;
		}

		/**
		 * Writes the whole list as a JSON array of {id, name} objects, the shape getTags reads. A
		 * clear followed by addAll therefore saves twice: first [] and then the full list.
		 */
		public void setTags(List tags) {
			JSONArray saved = new JSONArray();
			// A null list saves an empty array; every element must be a Tag, or a
			// ClassCastException is thrown.
			for (Object tag : tags == null ? new ArrayList() : tags) {
				Map fields = new HashMap();
				fields.put("id", ((Tag) tag).getId());
				fields.put("name", ((Tag) tag).getName());
				saved.put(new JSONObject(fields));
			}
			put(InfoArgKey.USER_TAGS, saved.toString());
		}
	}
}
