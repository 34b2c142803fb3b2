package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 第三方登录后绑定第三方账户信息
 */
public class RequestDoBindAfterLoginBean extends RequestCommonBean {
	private String user_id;
	private String account_id;
	private String alias;
	private String image_url;
	private String token;
	private String openid;
	private String source;

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public String getJson(Context ctx) throws JSONException {
		JSONStringer stringer = new JSONStringer().object();
		JsonTools.getBaseJson(stringer, ctx, "doBindAfterLogin");
		stringer.key("user_id").value(user_id);
		stringer.key("account_id").value(account_id);
		stringer.key("alias").value(alias);
		stringer.key("image_url").value(image_url);
		stringer.key("token").value(token);
		stringer.key("openid").value(openid);
		stringer.key("source").value(source);
		stringer.endObject();
		return stringer.toString();
	}
}
