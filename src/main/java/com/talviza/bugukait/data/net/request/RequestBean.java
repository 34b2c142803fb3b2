/*
 * Base for request beans: holds the action identifier and makes each subclass render itself as a
 * JSON request string.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.BaseBean;

import org.json.JSONException;

public abstract class RequestBean extends BaseBean {
	public String action;

	public void setAction(String action) {
		this.action = action;
	}

	public abstract String getJson(Context ctx) throws JSONException;
}
