/*
 * Serializes a "looklook" request carrying a page number and page size, both passed through as
 * strings without parsing.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestLookLookBean extends RequestCommonBean {

    private String page;
    private String page_limit;

    public void setPage(String page) {
        this.page = page;
    }

    public void setPageLimit(String page_limit) {
        this.page_limit = page_limit;
    }

    @Override
    public String getJson(Context context) throws JSONException {
        // Keys appear in call order: whatever JsonTools.getBaseJson writes comes first, then page
        // and page_limit. A second call to getJson builds a new string from the current field
        // values.
        JSONStringer stringer = new JSONStringer().object();
        String action = "looklook";
        JsonTools.getBaseJson(stringer, context, action);
        stringer.key("page").value(page);
        stringer.key("page_limit").value(page_limit);
        stringer.endObject();
        return stringer.toString();
    }

}
