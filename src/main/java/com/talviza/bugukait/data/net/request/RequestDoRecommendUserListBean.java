/*
 * Builds the recommenduserlist request with a numeric user id and the paging values after the
 * shared header.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestDoRecommendUserListBean extends RequestCommonBean{
	private String page;
	private String page_limit;
	private int user_id;
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public void setPage(String page){
		this.page = page;
	}
	public void setPageLimit(String page_limit){
		this.page_limit = page_limit;
	}
	
	@Override
	public String getJson(Context ctx) throws JSONException{
		JSONStringer datas = new JSONStringer().object();
		JsonTools.getBaseJson(datas, ctx,"recommenduserlist");
		// user_id goes out as a number, 0 if unset, while page and page_limit stay JSON strings
		// such as "1" and "20".
		datas.key("user_id").value(user_id);
		datas.key("page").value(page);
		datas.key("page_limit").value(page_limit);
		datas.endObject();
		
		return datas.toString();
	}
}
