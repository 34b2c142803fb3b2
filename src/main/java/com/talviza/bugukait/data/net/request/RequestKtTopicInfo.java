/*
 * Holds a topic id and paging values as strings and serializes them into a "kt_topic_info" request
 * object. The setters only store values, so they must run before getJson, and each key is written
 * whether or not its setter was called.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestKtTopicInfo extends RequestCommonBean {

    private String topic_id;
    private String page;
    private String page_limit;

    public void setTopicId(String id) {
        topic_id = id;
    }

    public void setPage(String id) {
        page = id;
    }

    public void setPageLimit(String pageLimit) {
        this.page_limit = pageLimit;
    }

    @Override
    public String getJson(Context context) throws JSONException {
        JSONStringer stringer = new JSONStringer().object();
        JsonTools.getBaseJson(stringer, context, "kt_topic_info");
        // The stored topic id goes out under the key "second_topic_id", unlike the "topic_id" key
        // used by RequestTopicInfo for the "topic_info" action.
        stringer.key("second_topic_id").value(topic_id);
        stringer.key("page").value(page);
        stringer.key("page_limit").value(page_limit);
        stringer.endObject();
        return stringer.toString();
    }
}
