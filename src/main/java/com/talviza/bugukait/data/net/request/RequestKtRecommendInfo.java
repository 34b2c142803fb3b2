/*
 * Builds the kt_recommend_info request, which carries only the shared header fields; setAction has
 * no effect since the action is fixed.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestKtRecommendInfo extends RequestCommonBean{
	@Override
	public String getJson(Context ctx) throws JSONException {
		JSONStringer gerenObject = new JSONStringer().object();
		JsonTools.getBaseJson(gerenObject, ctx, "kt_recommend_info");
		gerenObject.endObject();
		return gerenObject.toString();
	}
}
