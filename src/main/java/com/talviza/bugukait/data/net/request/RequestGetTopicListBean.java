/*
 * Builds the kt_topic_list request with one numeric topic_id after the shared header; if
 * setTopicId was never called it is sent as 0.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestGetTopicListBean extends RequestCommonBean{
	private int topic_id;
	
	public void setTopicId(int id) {
		this.topic_id = id;
	}
	
	@Override
	public String getJson(Context ctx) throws JSONException {
		JSONStringer gerenObject = new JSONStringer().object();
		JsonTools.getBaseJson(gerenObject, ctx, "kt_topic_list");
		gerenObject.key("topic_id").value(topic_id);
		gerenObject.endObject();
		return gerenObject.toString();
	}
}
