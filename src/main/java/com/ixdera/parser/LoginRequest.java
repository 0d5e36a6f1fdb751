/*
 * Logs a user in and stores the session. postWithCommonParams adds fixed channel fields to the
 * caller's parameters and sends them through request. onResponse then parses the reply into
 * AccountManager and ConfigManager and notifies the callback. Success passes null data to
 * onSuccess, since the parsed values are written into the two managers. A non-zero code goes to
 * onError with the server's text, and any JSON problem makes parseLoginResult return false, which
 * becomes a STATUS_PARSE_ERROR failure.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.account.AccountManager;
import com.ixdera.config.ConfigManager;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.preference.InfoArgPreference.InfoArgKey;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登陆请求
 */
public class LoginRequest extends BaseRequest {

    private int requestCode;
    private RequestCallback callback;
    /**
     * Kept so the AccountManager and ConfigManager instances can be looked up while parsing.
     */
    private Context context;

    public LoginRequest(Context context, int requestCode, RequestCallback callback) {
        super(context);
        this.context = context;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    /**
     * The three fixed entries are put into the given map in place, so the caller's map keeps them
     * afterwards and any value it already had under those keys is replaced.
     */
    public void postWithCommonParams(String api, int progressMessageId, Map params) {
        params.put("accessToken", "000000000");
        params.put("channelCode", 10006);
        params.put("channelName", "\u5c0f\u7c73\u5546\u5e97");

        request(api, progressMessageId, params);
    }

    @Override
    public void onResponse(Response response) {
        if (response.getCode() != 0) {
            callback.onError(requestCode, response.getCode(), response.getMessage());
            return;
        }

        if (parseLoginResult(response.getResult())) {
            callback.onSuccess(requestCode, null);
        } else {
            onFailure(STATUS_PARSE_ERROR);
        }
    }

    /**
     * Setters run in reading order. A key missing halfway therefore leaves the earlier account
     * fields already saved, while setLoggedIn is never reached and false is returned.
     */
    private boolean parseLoginResult(String results) {
        if (TextUtils.isEmpty(results)) {
            return false;
        }

        try {
            AccountManager am = AccountManager.getInstance(context);

            JSONObject jsonResult = new JSONObject(results);
            am.setAccessToken(jsonResult.getString("accessToken"));
            am.setInviteCode(jsonResult.getString("inviteCode"));

            JSONObject jsonUserInfo = jsonResult.getJSONObject("userInfo");
            // optString, unlike the getString calls around it, makes userId optional: a missing
            // key stores an empty string instead of failing the login.
            am.setUserId(jsonUserInfo.optString("userId"));
            am.setMobile(jsonUserInfo.getString("mobile"));
            am.setScore(jsonUserInfo.getInt("score"));
            am.setNickName(jsonUserInfo.getString("nickName"));
            am.setIconPath(jsonUserInfo.getString("iconPath"));
            am.setSecret(jsonUserInfo.getString("secret"));

            // The key must still exist, because getString throws when it is absent; only an empty
            // text value skips the config block.
            if (!TextUtils.isEmpty(jsonResult.getString("sysConfigList"))) {
                JSONObject jsonSysConfigList = jsonResult.getJSONObject("sysConfigList");
                am.setFlowRemindThreshold(jsonSysConfigList.getInt("flow_remind_threshold"));
                am.setInvitationScore(jsonSysConfigList.getInt("invitation_score"));
                am.setFriendTradeScore(jsonSysConfigList.getInt("friend_trade_score"));
                am.setFriendTradeNum(jsonSysConfigList.getInt("friend_trade_num"));
                
                ConfigManager cm = ConfigManager.getInstance(context);
                cm.setUploadSpeedUrl( jsonSysConfigList.getString("uploadSpeedUrl"));
                cm.setDownloadSpeedUrl( jsonSysConfigList.getString("downloadSpeedUrl"));
            }
            am.setInfoArg(InfoArgKey.MOBILE_PREFIX.name(), jsonResult.getString("mobiPrefix"));
            am.setInfoArg(InfoArgKey.UNIC_PREFIX.name(), jsonResult.getString("unicPrefix"));
            am.setInfoArg(InfoArgKey.CDMA_PREFIX.name(), jsonResult.getString("cdmaPrefix"));
            am.setInfoArg(InfoArgKey.IP_PREFIX.name(), jsonResult.getString("ipPrefix"));
            // Marked as logged in only once every key was read.
            am.setLoggedIn(true);

            return true;
        } catch (JSONException e) {
            e.printStackTrace();

            return false;
        }
    }

    @Override
    public void onFailure(int status) {
        callback.onError(requestCode, status, getErrorMessage(status));
    }
}
