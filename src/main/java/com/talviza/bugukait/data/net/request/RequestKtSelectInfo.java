/*
 * Serializes a request for the "kt_selected_info" action that has no fields of its own, so the
 * body holds only what JsonTools.getBaseJson writes into the open object.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestKtSelectInfo extends RequestCommonBean {
    @Override
    public String getJson(Context context) throws JSONException {
        JSONStringer stringer = new JSONStringer().object();
        String action = "kt_selected_info";
        JsonTools.getBaseJson(stringer, context, action);
        stringer.endObject();
        return stringer.toString();
    }
}
