/*
 * Parses the bind-after-login reply; only the base success flag and error message are read.
 */
package com.talviza.bugukait.data.net.response;

import org.json.JSONObject;

/**
 * 解析登录后绑定的返回值
 */
public class ResponseDoBindAfterLoginBean extends ResponseCommonBean {

	public ResponseDoBindAfterLoginBean(){
		
	}

	@Override
	public void parseJson(JSONObject jObj) {
		super.parseJson(jObj);
		if (this.isSuccess()) {

		}
	}

}
