/*
 * Builds the zfanecdote request: the shared header plus one item id, set through set_id and sent
 * under the plain key id.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestDoSendInterestBean extends RequestCommonBean {
	private String _id;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	@Override
	public String getJson(Context ctx) throws JSONException {
		JSONStringer gerenObject = new JSONStringer().object();
		JsonTools.getBaseJson(gerenObject, ctx, "zfanecdote");
		gerenObject.key("id").value(_id);
		gerenObject.endObject();
		return gerenObject.toString();
	}
}
