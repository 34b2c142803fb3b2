/*
 * Serializes a "yunlogin" request from an account id, token, source, open id, alias and app id set
 * by the caller. The source arrives as text and is stored as an int, so it goes out as a JSON
 * number while the others stay strings.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestYunLoginBean extends RequestCommonBean {
    private String account_id;
    private String token;
    /**
     * Defaults to 0 if setSource is never called.
     */
    private int source;
    private String openid;
    private String alias;
    private String appid;

    public String getAccountId() {
        return account_id;
    }

    public void setAccountId(String account_id) {
        this.account_id = account_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenId() {
        return openid;
    }

    public void setOpenId(String openid) {
        this.openid = openid;
    }

    public int getSource() {
        return source;
    }

    /**
     * Integer.parseInt throws NumberFormatException on null, empty or non-numeric text. For
     * example, "3" stores 3, but "3a" fails here before any JSON is built.
     */
    public void setSource(String source) {
        this.source = Integer.parseInt(source);
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    @Override
    public String getJson(Context context) throws JSONException {
        JSONStringer stringer = new JSONStringer().object();
        String action = "yunlogin";
        JsonTools.getBaseJson(stringer, context, action);
        stringer.key("account_id").value(account_id);
        // Written as a number from the parsed int, so a source given as "07" goes out as 7.
        stringer.key("source").value(source);
        stringer.key("token").value(token);
        stringer.key("openid").value(openid);
        stringer.key("alias").value(alias);
        stringer.key("appid").value(appid);
        stringer.endObject();
        return stringer.toString();
    }

}
