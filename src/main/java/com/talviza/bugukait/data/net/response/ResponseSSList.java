/*
 * Builds a list of BGUser records from a server answer: once the shared ResponseCommonBean parse
 * reports success, each element of "return_list" becomes one user. getReturnList stays null for an
 * unsuccessful answer.
 */
package com.talviza.bugukait.data.net.response;

import com.talviza.bugukait.data.DataUtils;
import com.talviza.bugukait.entity.BGUser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseSSList extends ResponseCommonBean {

	private ArrayList<BGUser> return_list;

	public ArrayList<BGUser> getReturnList() {
		return return_list;
	}
	
	@Override
	public void parseJson(JSONObject jObject) {
		super.parseJson(jObject);
		if (isSuccess()) {
			return_list = new ArrayList<BGUser>();
			try {
				JSONArray jArray = jObject.getJSONArray("return_list");
				if (jArray != null) {
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObject2 = jArray.getJSONObject(i);
						BGUser user = new BGUser();
						user.setId(jObject2.getInt("id"));
						user.setUserName(jObject2.getString("name"));
						user.setNickname(jObject2.getString("nickname"));
						user.setImageUrl(jObject2.getString("image_url"));
						// This is the only optional key and it defaults to false; a missing id,
						// name, nickname or image_url throws instead, which stops the loop and
						// keeps the users already added.
						user.setFollowing(DataUtils.getBooleanFromJson(jObject2,"isspecial",false));
						
						return_list.add(user);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}		
	}
}
