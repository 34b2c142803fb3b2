/*
 * Parses the send-interest reply; only the base success flag and error message are read.
 */
package com.talviza.bugukait.data.net.response;

import org.json.JSONObject;

/**
 * 解析发送兴趣的返回值
 */
public class ResponseDoSendInterestBean extends ResponseCommonBean {

	public ResponseDoSendInterestBean(){
		
	}

	@Override
	public void parseJson(JSONObject jObj) {
		super.parseJson(jObj);
		if (this.isSuccess()) {
			
		}
	}

}
