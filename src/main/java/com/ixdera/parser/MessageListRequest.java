/*
 * Loads a page of messages. parseMessageList puts the paging counters on the ApiResponse, and puts
 * the display settings and a list of MessageDetail entries into a MessageList. onResponse passes
 * the result to onSuccess under requestCode. A non-zero server code goes to onError unchanged, and
 * any exception during parsing or inside onSuccess becomes onFailure with STATUS_PARSE_ERROR. Each
 * entry is read with the same keys as the single message in MessageDetailRequest, including the
 * status bit split.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.MessageDetail;
import com.ixdera.parser.MessageList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取消息
 */
public class MessageListRequest extends BaseRequest {

    private int requestCode;
    private RequestCallback callback;

    public MessageListRequest(Context context, int requestCode, RequestCallback callback) {
        super(context);
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @Override
    public void onResponse(Response response) {
        if (response.getCode() != 0) {
            callback.onError(requestCode, response.getCode(), response.getMessage());
            return;
        }

        try {
            ApiResponse apiResponse = parseMessageList(response.getResult());
            callback.onSuccess(requestCode, apiResponse);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(STATUS_PARSE_ERROR);
        }
    }

    private ApiResponse parseMessageList(String response) throws JSONException {
        ApiResponse apiResponse = new ApiResponse();

        // Created before the emptiness check and filled with isDisplay and msgWarning, but it only
        // becomes the data once at least one message has been parsed.
        MessageList messageList = new MessageList();

        if (!TextUtils.isEmpty(response)) {
            JSONObject json = new JSONObject(response);
            
            // All four paging keys plus isDisplay, msgWarning and elements are required, and a
            // missing one aborts with JSONException before any message is read.
            apiResponse.setPageNo(json.getInt("pageNo"));
            apiResponse.setPageSize(json.getInt("pageSize"));
            apiResponse.setTotalCount(json.getInt("totalCount"));
            apiResponse.setTotalPages(json.getInt("totalPages"));
            
            messageList.setIsDisplay(json.getInt("isDisplay"));
            messageList.setMsgWarning(json.getString("msgWarning"));

            // Read as text and parsed again. An empty string, like an empty array, leaves data
            // unset, so the caller never sees isDisplay or msgWarning in that case.
            String elements = json.getString("elements");
            if (!TextUtils.isEmpty(elements)) {

                JSONArray array = new JSONArray(elements);
                if (array != null) {
                    int length = array.length();
                    if (length > 0) {
                        List<MessageDetail> messages = new ArrayList<MessageDetail>();

                        for (int i = 0; i < length; i++) {
                            MessageDetail message = new MessageDetail();

                            // opt with a cast means a non-object element fails the cast, and the
                            // Exception handler in onResponse reports it as a parse error.
                            JSONObject jsonObject = (JSONObject) array.opt(i);
                            message.setId(jsonObject
                                    .getInt("id"));
                            message.setTitle(jsonObject.getString("title"));
                            message.setContent(jsonObject
                                    .getString("content"));
                            message.setCreateTime(jsonObject
                                    .getString("createTime"));
                            message.setMsgType(jsonObject
                                    .getInt("msgType"));
                            message.setObjId(jsonObject
                                    .getInt("objId"));
                            message.setSendMobile(jsonObject
                                    .getString("sendMobile"));
                            message.setRedirectType(jsonObject
                                    .getInt("redirectType"));
                            message.setUrl(jsonObject
                                    .getString("url"));
                            // status is required for each element, and its low two bits become the
                            // two flags: status 3 gives 1 and 2, and status 1 gives 1 and 0.
                            int status = jsonObject.getInt("status");
                            message.setFirstStatusFlag(status & 0x00000001);
                            message.setSecondStatusFlag(status & 0x00000002);
                            message.setSendType(jsonObject
                                    .getInt("sendType"));
                            message.setMsg(jsonObject.getString("msg"));
                            message.setScore(jsonObject.getInt("score"));
                            messages.add(message);
                        }
                        messageList.setMessages(messages);
                        apiResponse.setData(messageList);
                        // This early return yields the same object as the final return; it only
                        // skips the remaining nested checks.
                        return apiResponse;
                    }
                }
            }
        }
        return apiResponse;
    }

    @Override
    public void onFailure(int status) {
        callback.onError(requestCode, status, getErrorMessage(status));

    }
}
