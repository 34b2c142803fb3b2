/*
 * Serializes a "login" request from a user name and password set by the caller, plus a client id
 * read from SPHelper when the JSON is built. The setters must run before getJson, and nothing is
 * validated or trimmed.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;
import com.talviza.bugukait.util.SPHelper;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestLoginBean extends RequestCommonBean {

    private String user;
    private String passwd;

    public void setUser(String user) {
        this.user = user;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    @Override
    public String getJson(Context context) throws JSONException {
        JSONStringer stringer = new JSONStringer().object();
        String action = "login";
        JsonTools.getBaseJson(stringer, context, action);
        stringer.key("user").value(user);
        stringer.key("passwd").value(passwd);
        // Read on every getJson call, so a client id stored after the setters ran is still picked
        // up.
        stringer.key("sj_token").value(SPHelper.getClientId());
        stringer.endObject();
        return stringer.toString();
    }

}
