/*
 * Sends only the shared header for the set action, plus a user_id key when the userId field is
 * non-empty.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.talviza.bugukait.data.net.JsonTools;
import com.talviza.bugukait.util.SPHelper;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestCommonBean extends RequestBean {
	protected String userId;
	
	@Override
	public String getJson(Context ctx) throws JSONException {
		String content = "";
		// userId is only tested for null or empty; the value written comes from
		// SPHelper.getUserId(), not from this field.
		if (TextUtils.isEmpty(userId)) {
			content = JsonTools.getCommonJson(ctx, action);
		} else {
			JSONStringer contentObj = new JSONStringer().object();

			JsonTools.getBaseJson(contentObj, ctx, action);
			contentObj.key("user_id").value(SPHelper.getUserId());
			contentObj.endObject();

			content = contentObj.toString();
		}
		return content;
	}
}
