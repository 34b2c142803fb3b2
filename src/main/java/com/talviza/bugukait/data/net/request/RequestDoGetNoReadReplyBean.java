/*
 * Builds the noreads request from the shared header plus the client_id set on this bean, written
 * as JSON null if never set.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestDoGetNoReadReplyBean extends RequestCommonBean {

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
		JsonTools.getBaseJson(gerenObject, ctx, "noreads");
		gerenObject.key("client_id").value(client_id);
		gerenObject.endObject();
		return gerenObject.toString();
	}
}
