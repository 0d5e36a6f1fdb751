/*
 * Stores strings in the INF_ARG_PREFERENCE store, keyed by the name of an InfoArgKey constant.
 * Each value goes through StringCodec.encode on write and StringCodec.decode on read.
 */
package com.ixdera.preference;

import android.content.Context;

import com.ixdera.util.StringCodec;

/**
 * 用在需要简单存取一些变量的地方（用户登录或其他）<br>
 * 对value做编码
 * 
 */
public class InfoArgPreference extends BasePreference {

	public InfoArgPreference(Context context) {
		super(context, "INF_ARG_PREFERENCE");
	}

	public void putEncoded(InfoArgKey key, String value) {

		// Values are saved under key.name(), so renaming an enum constant leaves values stored
		// under the old name unreachable.
		super.putString(key.name(), StringCodec.encode(value));
	}

	public String getDecoded(InfoArgKey key) {

		String value = super.getString(key.name());
        // A null from getString is returned as it is and is never passed to decode.
        if (value == null) {
            return null;
        } else {
            return StringCodec.decode(value);
        }
	}

	/**
	 * 变量名
	 */
	public static enum InfoArgKey {

		LOGIN_USER_ID, LOGIN_PHONE_NUMBER, LOGIN_SECRET, USER_SCORE_COUNT,
		USER_MSG_COUNT, USER_SYS_MSG_COUNT, CURR_LOAD_BG, USER_PCODE,USER_XCODE,
		INVITE_CODE, //邀请码
		NICK_NAME, //用户昵称
		ICON_PATH, //用户头像保存路径
		FLOW_NOTIFY, //套餐流量提醒
		FLOW_USED, //已使用流量
		NEW_VERSION, //最新版本号
		THRESHOLD_VALUE, //自定义流量使用提醒
		MOBILE_PREFIX, //移动手机号前缀
		UNIC_PREFIX, //联通手机号前缀
		CDMA_PREFIX, // 电信手机号前缀
		IP_PREFIX,
		ACCESS_TOKEN, //accessToken
		SYS_DATE,//系统日期
		FRIEND_TRADE_SCORE, //好友有交易的积分数
		FRIEND_TRADE_NUM,	//好友有交易的人数
		UPLOAD_SPEED_URL, // 上传速度测试文件url
		DOWN_SPEED_URL, // 下载速度测试文件url
		LOGGED_IN, INVITATION_SCORE, USER_TYPE, QUERY_PERMISSION, USER_TAGS
	}
}
