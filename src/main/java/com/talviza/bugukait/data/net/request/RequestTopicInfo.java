/*
 * Serializes a "topic_info" request with a topic id and paging values, all kept as strings. It
 * matches RequestKtTopicInfo field for field, except for the action name and the key the topic id
 * goes under.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestTopicInfo extends RequestCommonBean {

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
        JsonTools.getBaseJson(stringer, context, "topic_info");
        // Written under "topic_id" here, while RequestKtTopicInfo writes the same field as
        // "second_topic_id".
        stringer.key("topic_id").value(topic_id);
        stringer.key("page").value(page);
        stringer.key("page_limit").value(page_limit);
        stringer.endObject();
        return stringer.toString();
    }
}
