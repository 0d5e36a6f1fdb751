/*
 * Loads the user's speed ranking against friends. parseFriendSpeedRank builds a SpeedRankResult
 * holding the user's defeat ratio and speed level plus one FriendSpeedRank per friend, and
 * formatSpeed turns each raw speed into display text. onResponse routes code 0 results to
 * onSuccess and other codes to onError, and only JSONException becomes a STATUS_PARSE_ERROR
 * failure.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.FriendSpeedRank;
import com.ixdera.parser.SpeedRankResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendSpeedRankRequest extends BaseRequest{

	private int requestCode;
	private RequestCallback callback;
	
	public FriendSpeedRankRequest(Context context, int requestCode,
			RequestCallback callback) {
		super(context);
		this.requestCode = requestCode;
		this.callback = callback;
	}
	@Override
	public void onResponse(Response response) {
		if (response.getCode() != 0) {
			callback.onError(requestCode, response.getCode(),response.getMessage());
			return;
		}
		
		try {
			ApiResponse api = parseFriendSpeedRank(response.getResult());
			callback.onSuccess(requestCode, api);
		} catch (JSONException e) {
			e.printStackTrace();
			onFailure(STATUS_PARSE_ERROR);
		}
	}

	@Override
	public void onFailure(int status) {
		callback.onError(requestCode, status, getErrorMessage(status));
	}

	private ApiResponse parseFriendSpeedRank(String response) throws JSONException{
		ApiResponse apiResponse = new ApiResponse();
		
		if (!TextUtils.isEmpty(response)) {
			SpeedRankResult speedResult = new SpeedRankResult();
			JSONObject json = new JSONObject(response);
			speedResult.setDefeatUserRatio(json.getInt("defeatUserRatio"));
			speedResult.setSpeedLevelText(json.getString("speedLevelText"));
			speedResult.setSpeedLevel(json.getInt("speedLevel"));
			
			JSONArray jsonArray = json.getJSONArray("friendSpeedRankList");
			// The list is attached even when the array is empty, so data is a SpeedRankResult with
			// an empty list in that case.
			List<FriendSpeedRank> speedRankList = new ArrayList<FriendSpeedRank>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// get plus a cast means a non-object element throws ClassCastException, which the
				// JSONException handler in onResponse does not catch.
				JSONObject jsonOb = (JSONObject) jsonArray.get(i);
				FriendSpeedRank speed = new FriendSpeedRank();
				speed.setUserId(jsonOb.getInt("userId"));
				speed.setMobile(jsonOb.getString("mobile"));
				speed.setRank(jsonOb.getInt("rank"));
				speed.setNickName(jsonOb.getString("nickName"));
				speed.setIconPath(jsonOb.getString("iconPath"));
				speed.setSpeed(formatSpeed(jsonOb.getLong("speed")));
				
				speedRankList.add(speed);
			}
			speedResult.setFriendSpeedRankList(speedRankList);
			apiResponse.setData(speedResult);
		}
		return apiResponse;
	}
	
	/**
	 * Maps a raw speed value to text in three bands. For example, 500 gives 0k/s, and 1536 gives
	 * 1k/s because the long division truncates. 1048576, which is exactly 1024*1024, falls into
	 * the last band and gives 1.00m/s, while 1572864 gives 1.50m/s. Negative values also take the
	 * 0k/s branch.
	 */
	private String formatSpeed(long speed){
		String result = "";
		if (speed >= 1024 && speed < 1024*1024) {//如果速度在1k---1024k返回k/s
			result = new StringBuilder(String.valueOf((speed/1024L))).append("k/s").toString();
		}else if(speed < 1024){//如果速度小于1k,返回0k/s
			result = "0k/s";
		}else {
			DecimalFormat df = new DecimalFormat("0.00");   
			String megabytes = df.format(speed / 1.048576E6D);
			result = new StringBuilder(String.valueOf(megabytes)).append("m/s").toString();
		}
		return result;
	}
	
}
