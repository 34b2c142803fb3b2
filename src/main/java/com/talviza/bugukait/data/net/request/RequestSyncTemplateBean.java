/*
 * Serializes a "message_share" request whose "timestamp" value depends on whether a template is
 * already stored in SPHelper.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.talviza.bugukait.data.net.JsonTools;
import com.talviza.bugukait.util.SPHelper;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestSyncTemplateBean extends RequestCommonBean {

    private String timeStamp;

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String getJson(Context context) throws JSONException {
        JSONStringer stringer = new JSONStringer().object();
        String action = "message_share";
        JsonTools.getBaseJson(stringer, context, action);
        // When SPHelper.getTemplate("") returns non-empty text, an empty timestamp is sent. Only
        // when it returns null or "" does the stored template timestamp from
        // SPHelper.getTemplateTimeStamp go out.
        if (!TextUtils.isEmpty(SPHelper.getTemplate(""))) {
            stringer.key("timestamp").value("");
        } else {
            stringer.key("timestamp").value(SPHelper.getTemplateTimeStamp());
        }
        stringer.endObject();
        return stringer.toString();
    }

}
