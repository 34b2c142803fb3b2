/*
 * Serializes an "sslist" request from a user id, token and key name that the caller supplies.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestSSList extends RequestCommonBean {
    /**
     * user_id is a primitive int and defaults to 0 when setUser_id is not called; token and
     * keyname stay null in that case.
     */
    private int user_id;
    private String token;
    private String keyname;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setKeyname(String keyname) {
        this.keyname = keyname;
    }

    @Override
    public String getJson(Context context) throws JSONException {
        JSONStringer stringer = new JSONStringer().object();
        String action = "sslist";
        JsonTools.getBaseJson(stringer, context, action);
        // Each key must be followed by exactly one value call, or JSONStringer throws
        // JSONException. The three pairs follow the base fields in this order.
        stringer.key("user_id").value(user_id);
        stringer.key("token").value(token);
        stringer.key("keyname").value(keyname);
        stringer.endObject();
        return stringer.toString();
    }
}
