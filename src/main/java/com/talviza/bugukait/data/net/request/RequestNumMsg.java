/*
 * Serializes a "nummsg" request naming another user. The caller's own user id and token are taken
 * from SPHelper, not from setters.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;
import com.talviza.bugukait.util.SPHelper;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestNumMsg extends RequestCommonBean {

    private int other_user_id;

    public void setOtherUserId(int id) {
        other_user_id = id;
    }

    @Override
    public String getJson(Context context) throws JSONException {
        JSONStringer stringer = new JSONStringer().object();
        String action = "nummsg";
        JsonTools.getBaseJson(stringer, context, action);
        stringer.key("user_id").value(SPHelper.getUserId());
        stringer.key("token").value(SPHelper.getToken());
        // Stays 0 if setOtherUserId was never called, because it is a primitive int field. It is
        // written as a JSON number.
        stringer.key("other_user_id").value(other_user_id);
        stringer.endObject();
        return stringer.toString();
    }
}
