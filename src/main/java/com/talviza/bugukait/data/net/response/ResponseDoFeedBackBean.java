/*
 * Parses the feedback reply; only the base success flag and error message are read.
 */
package com.talviza.bugukait.data.net.response;

import org.json.JSONObject;

/**
 * 解析意见反馈返回值
 */
public class ResponseDoFeedBackBean extends ResponseCommonBean {

	public ResponseDoFeedBackBean(){
		
	}

	@Override
	public void parseJson(JSONObject jObj) {
		super.parseJson(jObj);
		if (this.isSuccess()) {
			
		}
	}

}
