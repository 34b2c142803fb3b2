/*
 * Builds the feedback request: shared header, then client_id and askcontent from the setters in
 * that order; fields left unset are written as JSON null rather than omitted.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestDoFeedBackBean extends RequestCommonBean {
	private String askcontent;
	private String client_id;

	public String getAskcontent() {
		return askcontent;
	}

	public void setAskcontent(String askcontent) {
		this.askcontent = askcontent;
	}

	public String getClient_id() {
		return client_id;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	@Override
	public String getJson(Context ctx) throws JSONException {
		JSONStringer gerenObject = new JSONStringer().object();
		JsonTools.getBaseJson(gerenObject, ctx, "feedback");
		gerenObject.key("client_id").value(client_id);
		gerenObject.key("askcontent").value(askcontent);
		gerenObject.endObject();
		return gerenObject.toString();
	}

}
