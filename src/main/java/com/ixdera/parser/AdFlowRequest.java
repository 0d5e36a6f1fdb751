/*
 * Parses an ad-and-flow-product listing into one AdFlowInfo and reports it to the RequestCallback
 * under the stored requestId. The AdFlowInfo holds an optional AdInfo with its AdItem2 entries,
 * plus FlowGroup entries that each hold FlowItem entries. onResponse parses only on code 0; other
 * codes go to listener.onError with the server message, and a JSONException while parsing becomes
 * onFailure(STATUS_PARSE_ERROR). Every key read with getString, getInt or getJSONArray is
 * required, so one missing field anywhere fails the whole response rather than skipping that
 * entry.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.AdFlowInfo;
import com.ixdera.parser.AdInfo;
import com.ixdera.parser.AdItem2;
import com.ixdera.parser.FlowGroup;
import com.ixdera.parser.FlowItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdFlowRequest extends BaseRequest {
    private int requestId;
    private RequestCallback listener;

    public AdFlowRequest(Context context, int requestId, RequestCallback listener) {
        super(context);
        this.requestId = requestId;
        this.listener = listener;
    }

    @Override
    public void onResponse(Response response) {
        if (response.getCode() == 0) {
            try {
                ApiResponse apiResponse = parseAdFlow(response.getBody());
                listener.onSuccess(requestId, apiResponse);
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure(STATUS_PARSE_ERROR);
            }
        } else {
            listener.onError(requestId, response.getCode(), response.getMessage());
        }
    }

    /**
     * <广告流量产品>
     */
    private ApiResponse parseAdFlow(String responseStr) throws JSONException {
        ApiResponse response = new ApiResponse();
        // With an empty body onSuccess still receives an ApiResponse whose data was never set.
        if (!TextUtils.isEmpty(responseStr)) {
            JSONObject totalAdFlow = new JSONObject(responseStr);
            AdFlowInfo adFlowInfo = new AdFlowInfo();

            // The adInfo key must exist, but an empty value skips the ad part entirely. getString
            // returns text whether the server sends a nested object or a JSON-encoded string, and
            // that text is parsed again below.
            String adInfo = totalAdFlow.getString("adInfo");
            if (!TextUtils.isEmpty(adInfo)) {
                // 解析广告
                JSONObject adJson = new JSONObject(adInfo);
                AdInfo adObj = new AdInfo();
                adObj.setConfId(adJson.getString("confId"));
                adObj.setPlaceType(adJson.getInt("placeType"));
                adObj.setToken(adJson.getString("token"));
                // the banner of a non-rotating ad (absent: none)
                adObj.setLink(adJson.optString("link"));
                adObj.setTitle(adJson.optString("title"));
                //解析 广告的具体信息
                String adInfoList = adJson.getString("adInfoList");
                if (!TextUtils.isEmpty(adInfoList)) {
                    JSONArray adInfos = new JSONArray(adInfoList);
                    if (adInfos != null) {
                        int adInfoSize = adInfos.length();
                        if (adInfoSize > 0) {
                            List<AdItem2> adInfoItems = new ArrayList<AdItem2>();
                            for (int i = 0; i < adInfoSize; i++) {
                                JSONObject adInfoItem = adInfos.getJSONObject(i);
                                AdItem2 adItem = new AdItem2();

                                adItem.setClientRedirect(adInfoItem.getInt("clientRedirect"));
                                adItem.setId(adInfoItem.getInt("id"));
                                adItem.setImage(adInfoItem.getString("image"));
                                adItem.setObjId(adInfoItem.getInt("objId"));
                                adItem.setOpenType(adInfoItem.getInt("openType"));
                                adItem.setTitle(adInfoItem.getString("title"));
                                adItem.setUrl(adInfoItem.getString("url"));

                                adInfoItems.add(adItem);
                            }

                            adObj.setAdItems(adInfoItems);
                        }
                    }
                }
                adFlowInfo.setAdInfo(adObj);
            }

            // getJSONArray throws JSONException when flowTypeList is missing or not an array; an
            // empty array leaves setFlowGroups uncalled.
            JSONArray adProducts = totalAdFlow.getJSONArray("flowTypeList");
            if (adProducts != null) {
                int sizeProducts = adProducts.length();
                if (sizeProducts > 0) {
                    List<FlowGroup> flowGroups = new ArrayList<FlowGroup>();
                    for (int i = 0; i < sizeProducts; i++) {
                        JSONObject item = adProducts.getJSONObject(i);
                        FlowGroup flowGroup = new FlowGroup();
                        flowGroup.setTypeName(item.getString("typeName"));
                        // Each group must have a flowList key; setFlowList is called only when
                        // that array holds at least one item.
                        JSONArray elements = item.getJSONArray("flowList");
                        if (elements != null) {
                            int sizeFlows = elements.length();
                            if (sizeFlows > 0) {
                                List<FlowItem> flowItems = new ArrayList<FlowItem>();
                                for (int j = 0; j < sizeFlows; j++) {
                                    JSONObject product = elements.getJSONObject(j);
                                    FlowItem flowItem = new FlowItem();
                                    flowItem.setFlowName(product.getString("flowName"));
                                    flowItem.setFlowTypeId(product.getInt("flowTypeId"));
                                    flowItem.setIconPath(product.getString("iconPath"));
                                    flowItem.setId(product.getInt("id"));
                                    flowItem.setIsChange(product.getInt("isChange"));
                                    flowItem.setScore(product.getInt("score"));

                                    flowItems.add(flowItem);
                                }
                                flowGroup.setFlowList(flowItems);
                            }
                        }

                        // A group is kept only if its list is set. With groups A (2 flows) and B
                        // (0 flows), and a FlowGroup whose list starts unset, flowGroups ends up
                        // holding only A. If every group is dropped, an empty list is still
                        // stored.
                        if (flowGroup.getFlowList() != null)
                            flowGroups.add(flowGroup);
                    }

                    adFlowInfo.setFlowGroups(flowGroups);
                }
            }

            response.setData(adFlowInfo);
        }
        return response;
    }

    @Override
    public void onFailure(int code) {
        listener.onError(requestId, code, getErrorMessage(code));
    }

}
