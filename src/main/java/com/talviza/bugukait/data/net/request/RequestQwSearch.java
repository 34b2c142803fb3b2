/*
 * Serializes a "qwsearch" keyword search with paging. Unlike RequestNumMsg, the user id and token
 * here come from the caller through setters, not from SPHelper.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestQwSearch extends RequestCommonBean {
    /**
     * The three int fields default to 0, so a request built without setUserId, setPage or
     * setPageLimit sends 0 for each instead of leaving the key out.
     */
    private int user_id;
    private String token;
    private String keyword;
    private int page;
    private int page_limit;

    public void setUserId(int id) {
        user_id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageLimit(int page_limit) {
        this.page_limit = page_limit;
    }

    @Override
    public String getJson(Context context) throws JSONException {
        JSONStringer stringer = new JSONStringer().object();
        String action = "qwsearch";
        JsonTools.getBaseJson(stringer, context, action);
        // Key order is fixed: the base fields, then user_id, token, keyword, page and page_limit.
        // The int values go out as JSON numbers, not strings.
        stringer.key("user_id").value(user_id);
        stringer.key("token").value(token);
        stringer.key("keyword").value(keyword);
        stringer.key("page").value(page);
        stringer.key("page_limit").value(page_limit);
        stringer.endObject();
        return stringer.toString();
    }
}
