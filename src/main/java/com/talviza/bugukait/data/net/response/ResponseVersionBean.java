/*
 * Reads a successful version answer: an integer version, a download URL and an update log, each
 * passed through the inherited filterNull first.
 */
package com.talviza.bugukait.data.net.response;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseVersionBean extends ResponseCommonBean {
	private int version;
	private String  url;
	public String getUpdate_log() {
		return update_log;
	}



	public int getVersion() {
		return version;
	}



	private String update_log;
	
	
	public String getUrl() {
		return url;
	}



	public void setUrl(String url) {
		this.url = url;
	}



	@Override
	public void parseJson(JSONObject jObject) {
		super.parseJson(jObject);
		
		if (isSuccess()) {
			try {
				try {
				// A non-numeric version leaves version at 0 but still lets the URL and log parse;
				// a missing key ends parsing silently.
				version = Integer.valueOf(filterNull(jObject.getString("version")));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				url = filterNull(jObject.getString("andorid_url"));
				update_log = filterNull(jObject.getString("andorid_updatelog"));
			} catch (JSONException e) {
				
			
			}
		}
		
	}
}
