/*
 * Loads one tag group. parseTagList reads the group's id and name into a TagGroup and adds its Tag
 * entries when tagList is non-empty, and onResponse hands the ApiResponse to onSuccess under
 * requestCode. A non-zero server code goes to onError unchanged, and only JSONException is
 * converted into a STATUS_PARSE_ERROR failure.
 */
package com.ixdera.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.parser.base.ApiResponse;
import com.ixdera.parser.base.BaseRequest;
import com.ixdera.parser.base.Response;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.Tag;
import com.ixdera.parser.TagGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagListRequest extends BaseRequest {

    private int requestCode;
    private RequestCallback callback;

    public TagListRequest(Context context, int requestCode, RequestCallback callback) {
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
            ApiResponse apiResult = parseTagList(response.getResult());
            callback.onSuccess(requestCode, apiResult);
        } catch (JSONException e) {
            e.printStackTrace();

            onFailure(STATUS_PARSE_ERROR);
        }
    }

    private ApiResponse parseTagList(String response) throws JSONException {
        ApiResponse apiResult = new ApiResponse();

        if (!TextUtils.isEmpty(response)) {
            JSONObject json = new JSONObject(response);

            TagGroup tagGroup = new TagGroup();
            tagGroup.setTagId(json.getInt("tagId"));
            tagGroup.setTagName(json.getString("tagName"));
            
            // tagList is read as text and parsed again as a JSONArray. The key must exist, but an
            // empty string skips the tags.
            String tagList = json.getString("tagList");
            if (!TextUtils.isEmpty(tagList)) {
                JSONArray array = new JSONArray(tagList);
                if (array != null) {
                    int length = array.length();
                    // With no tags setTagList is never called, yet the group is still attached
                    // below, unlike the article and share lists, which attach nothing when empty.
                    if (length > 0) {
                        List<Tag> tags = new ArrayList<Tag>();
                        for (int i = 0; i < length; i++) {
                            Tag tag = new Tag();
                            JSONObject jsonObject = array.getJSONObject(i);
                            tag.setId(jsonObject.getInt("id"));
                            tag.setTagName(jsonObject.getString("tagName"));
                            tags.add(tag);
                        }
                        tagGroup.setTagList(tags);
                    }
                }
            }
            // Set for any non-empty result, so data is a TagGroup whenever the result had text and
            // parsing succeeded.
            apiResult.setData(tagGroup);
        }
        return apiResult;
    }

    @Override
    public void onFailure(int status) {
        callback.onError(requestCode, status, getErrorMessage(status));
    }

}
