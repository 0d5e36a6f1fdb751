/*
 * Builds the home screen model from one response and stores it as a HomeInfo in the ApiResponse
 * data. It holds an ad block with its items, the user's flow figures and a recommend list. Each
 * section is read with getString and parsed again only when its text is non-empty, so an empty
 * section is skipped, but its key must still exist. Any exception while parsing goes to onFailure
 * with the parse-error status. Other server codes go to onError, and success goes to onSuccess
 * with the request code.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.AdInfo;
import com.ixdera.parser.AdItem;
import com.ixdera.parser.AdItem2;
import com.ixdera.parser.FlowInfo;
import com.ixdera.parser.HomeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeInfoParser extends BaseRequest {
	private int requestCode;
	private RequestCallback listener;

	public HomeInfoParser(Context context, int requestCode,
			RequestCallback listener) {
		super(context);
		this.requestCode = requestCode;
		this.listener = listener;
	}

	@Override
	public void onResponse(Response response) {
		if (response.getCode() == 0) {
			try {
				ApiResponse apiResponse = parseHomeInfo(response.getData());
				listener.onSuccess(requestCode, apiResponse);
			} catch (Exception e) {
				e.printStackTrace();
				onFailure(STATUS_PARSE_ERROR);
			}
		} else {
			listener.onError(requestCode, response.getCode(), response.getMessage());
		}
	}

	/**
	 * The first missing or mistyped key aborts the whole HomeInfo. For example, a bad recommend
	 * list also discards the ad and flow data already parsed.
	 */
	private ApiResponse parseHomeInfo(String json) throws JSONException {
		ApiResponse response = new ApiResponse();
		if (!TextUtils.isEmpty(json)) {
			HomeInfo homeInfo = new HomeInfo();

			JSONObject homeInfoObject = new JSONObject(json);

			String adInfo = homeInfoObject.getString("adInfo");
			if (!TextUtils.isEmpty(adInfo)) {
				JSONObject myAdInfo = new JSONObject(adInfo);
				AdInfo info = new AdInfo();
				// confId, placeType and token are required once the adInfo text is non-empty.
				info.setConfId(myAdInfo.getString("confId"));
				info.setPlaceType(myAdInfo.getInt("placeType"));
				info.setToken(myAdInfo.getString("token"));

				// An empty or zero-length adInfoList leaves the AdInfo without items, but the
				// AdInfo is still set on HomeInfo with its three header fields.
				String arr = myAdInfo.getString("adInfoList");
				if (!TextUtils.isEmpty(arr)) {

					JSONArray adInfoList = new JSONArray(arr);

					if (adInfoList != null && adInfoList.length() > 0) {

						List<AdItem2> myAdInfoList = new ArrayList<AdItem2>();

						for (int i = 0; i < adInfoList.length(); i++) {
							AdItem2 adItem = new AdItem2();
							JSONObject adinfolistitem = (JSONObject) adInfoList
									.opt(i);

							// All eight fields are required for each ad item, including url and
							// present. clientRedirect, objId and openType must be integers.
							adItem.setId(adinfolistitem.getInt("id"));
							adItem.setClientRedirect(adinfolistitem.getInt("clientRedirect"));
							adItem.setTitle(adinfolistitem.getString("title"));
							adItem.setImage(adinfolistitem.getString("image"));
							adItem.setObjId(adinfolistitem.getInt("objId"));
							adItem.setOpenType(adinfolistitem.getInt("openType"));
							adItem.setUrl(adinfolistitem.getString("url"));
							adItem.setPresent(adinfolistitem.getString("present"));

							myAdInfoList.add(adItem);
						}
						info.setAdItems(myAdInfoList);
					}
				}

				homeInfo.setAdInfo(info);

			}
			String realFlowInfo = homeInfoObject.getString("realFlowInfo");
			if (!TextUtils.isEmpty(realFlowInfo)) {

				FlowInfo flowInfo = new FlowInfo();
				JSONObject myFlowInfo = new JSONObject(realFlowInfo);

				// The four flow amounts are read as doubles, so an integer value such as 100 is
				// accepted and becomes 100.0. down and flowRemindContent are strings, and freeTime
				// and flowRemindThreshold are integers.
				flowInfo.setUsedFlow(Double.valueOf(myFlowInfo.getDouble("usedFlow")));
				flowInfo.setSurplusFlow(Double.valueOf(myFlowInfo.getDouble("surplusFlow")));
				flowInfo.setExceedFlow(Double.valueOf(myFlowInfo.getDouble("exceedFlow")));
				flowInfo.setTotalFlow(Double.valueOf(myFlowInfo.getDouble("totalFlow")));
				flowInfo.setDown(myFlowInfo.getString("down"));
				flowInfo.setFreeTime(myFlowInfo.getInt("freeTime"));
				flowInfo.setFlowRemindThreshold(myFlowInfo.getInt("flowRemindThreshold"));
				flowInfo.setFlowRemindContent(myFlowInfo.getString("flowRemindContent"));
				homeInfo.setFlowInfo(flowInfo);

			}
			String recommendList = homeInfoObject.getString("recommendList");

			// The recommend list holds AdItem objects, a different type from the AdItem2 ad
			// entries above. It is set on HomeInfo only when it has at least one element.
			if (!TextUtils.isEmpty(recommendList)) {
				if (!TextUtils.isEmpty(recommendList)) {
					JSONArray myAdItemList = new JSONArray(recommendList);
					if (myAdItemList != null && myAdItemList.length() > 0) {

						List<AdItem> adItemList = new ArrayList<AdItem>();
						for (int i = 0; i < myAdItemList.length(); i++) {
							AdItem adItem = new AdItem();
							JSONObject adItemObject = (JSONObject) myAdItemList
									.opt(i);

							// Each recommended entry needs objId, appSize, downCount, iconPath,
							// objName, shortDesc, sourceFlag and type, with appSize, downCount,
							// sourceFlag and type read as integers.
							adItem.setObjId(adItemObject.getInt("objId"));
							adItem.setAppSize(adItemObject.getInt("appSize"));

							adItem.setDownCount(adItemObject.getInt("downCount"));
							adItem.setIconPath(adItemObject.getString("iconPath"));
							adItem.setObjName(adItemObject.getString("objName"));
							adItem.setShortDesc(adItemObject.getString("shortDesc"));
							adItem.setSourceFlag(adItemObject.getInt("sourceFlag"));
							adItem.setType(adItemObject.getInt("type"));
							adItemList.add(adItem);
						}

						homeInfo.setRecommendList(adItemList);
					}
				}
			}

			// An empty body skips this, so success can be reported with no HomeInfo data.
			response.setData(homeInfo);
		}
		return response;
	}

	@Override
	public void onFailure(int statusCode) {
		listener.onError(requestCode, statusCode, getErrorMessage(statusCode));
	}

}
