/*
 * Builds the askreply request from the shared header plus the client_id set on this bean; an unset
 * client_id is written as JSON null.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestDoAskReplyBean extends RequestCommonBean{
	private String client_id;

	public String getClient_id() {
		return client_id;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	@Override
	public String getJson(Context ctx) throws JSONException {
		JSONStringer gerenObject = new JSONStringer().object();
		JsonTools.getBaseJson(gerenObject, ctx, "askreply");
		gerenObject.key("client_id").value(client_id);
		gerenObject.endObject();
		return gerenObject.toString();
	}
}
