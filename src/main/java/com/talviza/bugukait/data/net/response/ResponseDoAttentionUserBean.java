/*
 * Parses the follow-user reply; only the base success flag and error message are read.
 */
package com.talviza.bugukait.data.net.response;

import org.json.JSONObject;

/**
 * 解析关注用户返回的数据实体
 */
public class ResponseDoAttentionUserBean extends ResponseCommonBean {

	public ResponseDoAttentionUserBean(){
		
	}

	@Override
	public void parseJson(JSONObject jObj) {
		super.parseJson(jObj);
		if (this.isSuccess()) {

		}
	}

}
