/*
 * Serializes a "popularity" request whose only field is a list of message ids, which
 * JsonTools.getJsonArray converts into the "message_id" value.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestPopularityBean extends RequestCommonBean {

    private Vector<String> messageId;

    /**
     * Keeps the caller's Vector by reference, so edits made to it before getJson show up in the
     * ids that are sent.
     */
    public void setMessageId(Vector<String> messageId) {
        this.messageId = messageId;
    }

    @Override
    public String getJson(Context context) throws JSONException {
        JSONStringer stringer = new JSONStringer().object();
        String action = "popularity";
        JsonTools.getBaseJson(stringer, context, action);
        stringer.key("message_id").value(JsonTools.getJsonArray(messageId));
        stringer.endObject();
        return stringer.toString();
    }

}
