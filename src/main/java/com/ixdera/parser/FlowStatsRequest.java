/*
 * Builds a FlowStats from a usage-statistics reply and hands it to the RequestCallback under the
 * stored requestId. The reply supplies four top-usage entries, three monthly and seven daily
 * values, a day and month average, a recommendation list and a base value. Each section's
 * top-level key is required, but a section whose value is an empty string is skipped and its
 * FlowStats setter is not called. The fixed keys are read in a set order and only their contents
 * go into the lists, so a list index is the only sign of which key an entry came from. Any missing
 * or mistyped key throws, and the whole reply is reported as STATUS_PARSE_ERROR, never as a
 * partial FlowStats.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.DayFlow;
import com.ixdera.parser.FlowAverage;
import com.ixdera.parser.FlowItem2;
import com.ixdera.parser.FlowStats;
import com.ixdera.parser.MonthFlow;
import com.ixdera.parser.RecommendItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowStatsRequest extends BaseRequest {
    private int requestId;
    private RequestCallback listener;

    public FlowStatsRequest(Context context, int requestId, RequestCallback listener) {
        super(context);
        this.requestId = requestId;
        this.listener = listener;
    }

    @Override
    public void onResponse(Response response) {
        if (response.getCode() == 0) {
            try {
                ApiResponse apiResponse = parseFlowStats(response.getBody());
                listener.onSuccess(requestId, apiResponse);
            } catch (Exception e) {
                // This catch covers every JSONException from parseFlowStats and anything else
                // thrown, including exceptions from listener.onSuccess.
                e.printStackTrace();
                onFailure(STATUS_PARSE_ERROR);
            }
        } else {
            listener.onError(requestId, response.getCode(), response.getMessage());
        }
    }

    /**
     * <流量统计>
     */
    private ApiResponse parseFlowStats(String responseStr) throws JSONException {
        ApiResponse response = new ApiResponse();
        if (!TextUtils.isEmpty(responseStr)) {
            FlowStats flowStats = new FlowStats();
            JSONObject json = new JSONObject(responseStr);
            // These four keys, like recommend and baseValue further down, are required; a reply
            // lacking any of them fails before onSuccess is called.
            String flowTopStr = json.getString("flowTop");
            String monthStr = json.getString("month");
            String dayStr = json.getString("day");
            String averageStr = json.getString("average");
            // The lists are created even when a section is skipped, but they reach FlowStats only
            // through the setter inside each non-empty section.
            List<FlowItem2> flowItems = new ArrayList<FlowItem2>();
            List<MonthFlow> monthFlows = new ArrayList<MonthFlow>();
            List<DayFlow> dayFlows = new ArrayList<DayFlow>();
            FlowAverage average = new FlowAverage();

            if (!TextUtils.isEmpty(flowTopStr)) {
                JSONObject flowTop = new JSONObject(flowTopStr);
                // getJSONObject throws JSONException when the key is missing or not an object, so
                // night, direct, country and home must all be present.
                JSONObject night = flowTop.getJSONObject("night");
                if (night != null) {
                    FlowItem2 f = new FlowItem2();
                    f.setPercent(night.getString("percent"));
                    f.setUse(night.getString("use"));
                    flowItems.add(f);
                }
                JSONObject direct = flowTop.getJSONObject("direct");
                if (direct != null) {
                    FlowItem2 f = new FlowItem2();
                    f.setPercent(direct.getString("percent"));
                    f.setUse(direct.getString("use"));
                    flowItems.add(f);
                }
                JSONObject country = flowTop.getJSONObject("country");
                if (country != null) {
                    FlowItem2 f = new FlowItem2();
                    f.setPercent(country.getString("percent"));
                    f.setUse(country.getString("use"));
                    flowItems.add(f);
                }
                JSONObject home = flowTop.getJSONObject("home");
                if (home != null) {
                    FlowItem2 f = new FlowItem2();
                    f.setPercent(home.getString("percent"));
                    f.setUse(home.getString("use"));
                    flowItems.add(f);
                }

                // The order is fixed as night, direct, country, home, so index 0 is night and
                // index 3 is home; FlowItem2 itself does not record the key.
                flowStats.setFlowTop(flowItems);
            }

            if (!TextUtils.isEmpty(monthStr)) {
                JSONObject monthSt = new JSONObject(monthStr);
                // month_01 to month_03 are all required and land at indexes 0 to 2 in that order.
                JSONObject month01 = monthSt.getJSONObject("month_01");
                if (month01 != null) {
                    MonthFlow m = new MonthFlow();
                    m.setDate(month01.getString("date"));
                    m.setValue(month01.getString("value"));
                    monthFlows.add(m);
                }
                JSONObject month02 = monthSt.getJSONObject("month_02");
                if (month02 != null) {
                    MonthFlow m = new MonthFlow();
                    m.setDate(month02.getString("date"));
                    m.setValue(month02.getString("value"));
                    monthFlows.add(m);
                }
                JSONObject month03 = monthSt.getJSONObject("month_03");
                if (month03 != null) {
                    MonthFlow m = new MonthFlow();
                    m.setDate(month03.getString("date"));
                    m.setValue(month03.getString("value"));
                    monthFlows.add(m);
                }

                // Each MonthFlow keeps date and value as the text getString returns, with no
                // parsing of the date.
                flowStats.setMonthFlows(monthFlows);
            }

            if (!TextUtils.isEmpty(dayStr)) {
                // days holds the whole day object; day_01 to day_07 are each
                // required and are read in order into a list of seven.
                JSONObject days = new JSONObject(dayStr);
                JSONObject day01Obj = days.getJSONObject("day_01");
                if (day01Obj != null) {
                    DayFlow m = new DayFlow();
                    m.setDate(day01Obj.getString("date"));
                    m.setValue(day01Obj.getString("value"));
                    dayFlows.add(m);
                }
                JSONObject day02Obj = days.getJSONObject("day_02");
                if (day02Obj != null) {
                    DayFlow m = new DayFlow();
                    m.setDate(day02Obj.getString("date"));
                    m.setValue(day02Obj.getString("value"));
                    dayFlows.add(m);
                }
                JSONObject day03Obj = days.getJSONObject("day_03");
                if (day03Obj != null) {
                    DayFlow m = new DayFlow();
                    m.setDate(day03Obj.getString("date"));
                    m.setValue(day03Obj.getString("value"));
                    dayFlows.add(m);
                }
                JSONObject day04Obj = days.getJSONObject("day_04");
                if (day04Obj != null) {
                    DayFlow m = new DayFlow();
                    m.setDate(day04Obj.getString("date"));
                    m.setValue(day04Obj.getString("value"));
                    dayFlows.add(m);
                }
                JSONObject day05Obj = days.getJSONObject("day_05");
                if (day05Obj != null) {
                    DayFlow m = new DayFlow();
                    m.setDate(day05Obj.getString("date"));
                    m.setValue(day05Obj.getString("value"));
                    dayFlows.add(m);
                }
                JSONObject day06Obj = days.getJSONObject("day_06");
                if (day06Obj != null) {
                    DayFlow m = new DayFlow();
                    m.setDate(day06Obj.getString("date"));
                    m.setValue(day06Obj.getString("value"));
                    dayFlows.add(m);
                }
                JSONObject day07Obj = days.getJSONObject("day_07");
                if (day07Obj != null) {
                    DayFlow m = new DayFlow();
                    m.setDate(day07Obj.getString("date"));
                    m.setValue(day07Obj.getString("value"));
                    dayFlows.add(m);
                }

                // Seven entries are stored, day_01 at index 0 through day_07 at index 6.
                flowStats.setDayFlows(dayFlows);
            }

            if (!TextUtils.isEmpty(averageStr)) {
                // A non-empty average must parse as an object with both day and month keys, and
                // both are kept as strings.
                JSONObject aver = new JSONObject(averageStr);

                if (aver != null) {
                    average.setDay(aver.getString("day"));
                    average.setMonth(aver.getString("month"));

                    flowStats.setAverage(average);
                }
            }

            //recommendList
            String recommendStr = json.getString("recommend");
            List<RecommendItem> recommendItems = new ArrayList<RecommendItem>();
            if (!TextUtils.isEmpty(recommendStr)) {
                JSONObject recommendObj = new JSONObject(recommendStr);
                String recommendList = recommendObj.getString("recommendList");
                if (!TextUtils.isEmpty(recommendList)) {
                    JSONArray recommdArray = new JSONArray(recommendList);
                    int size = recommdArray.length();
                    // An empty array skips setRecommendItems.
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            RecommendItem recommendItem = new RecommendItem();

                            JSONObject item = recommdArray.getJSONObject(i);
                            // Each item needs iconPath, objId and type, and objId and type must be
                            // readable as ints.
                            recommendItem.setIconPath(item.getString("iconPath"));
                            recommendItem.setObjId(item.getInt("objId"));
                            recommendItem.setType(item.getInt("type"));

                            recommendItems.add(recommendItem);
                        }

                        flowStats.setRecommendItems(recommendItems);
                    }
                }
            }

            // baseValue is nested under a key of the same name, so {"baseValue":{"baseValue":30}}
            // stores 30.
            String baseValue = json.getString("baseValue");
            if (!TextUtils.isEmpty(baseValue)) {
                JSONObject valObj = new JSONObject(baseValue);
                flowStats.setBaseValue(valObj.getInt("baseValue"));
            }

            // Data is set whenever the body is non-empty, even if every section was empty and no
            // setter ran.
            response.setData(flowStats);
        }
        return response;
    }

    @Override
    public void onFailure(int statusCode) {
        // Reached from BaseRequest and from the catch above; the message text comes from
        // getErrorMessage, not from the server.
        listener.onError(requestId, statusCode, getErrorMessage(statusCode));
    }

}
