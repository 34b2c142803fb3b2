/*
 * Parses friends grouped by index. "return_list" is a JSON object whose keys are index strings and
 * whose values are arrays of users. Each key is appended to indexList and mapped in mUserMap to
 * its BGUser list, so callers walk indexList and look each group up in the map.
 */
package com.talviza.bugukait.data.net.response;

import com.talviza.bugukait.entity.BGUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按索引分组的好友列表
 * 
 */
public class ResponseFriendsListBean extends ResponseCommonBean {

	private int total;
	private ArrayList<BGUser> list;
	private int page;
	private int page_total;
	/**
	 * Holds the keys in the order JSONObject.keys() yields them.
	 */
	private ArrayList<String> indexList;
	private HashMap<String, List<BGUser>> mUserMap; 
	
	
	public int getTotal() {
		return total;
	}
	public int getPage() {
		return page;
	}
	public ArrayList<BGUser> getList() {
		return list;
	}
	public int getPageTotal() {
		return page_total;
	}

	public ArrayList<String> getIndexList() {
		return indexList;
	}
	public HashMap<String, List<BGUser>> getUserMap() {
		return mUserMap;
	}
	@Override
	public void parseJson(JSONObject jObj) {
		super.parseJson(jObj);
		if(this.isSuccess()){
			try{
				indexList = new ArrayList<String>();
				mUserMap = new HashMap<String,List<BGUser>>();
				JSONObject jObj2 = (JSONObject) jObj.get("return_list");
				Iterator<String> keyItr = jObj2.keys();
				while(keyItr.hasNext()) {
					String index = keyItr.next();
					// The key is added before its users are read. If a user entry fails, that key
					// stays in indexList with no entry in mUserMap, and later keys are skipped.
					indexList.add(index);
					ArrayList<BGUser> userList = new ArrayList<BGUser>();
					JSONArray jArray = (JSONArray) jObj2.get(index);
					if(jArray != null){
						for(int i = 0; i<jArray.length(); i++){
							BGUser user = new BGUser();
							JSONObject jObj3 = (JSONObject) jArray.get(i);
							user.setId(jObj3.getInt("id"));
							user.setUserName(jObj3.getString("name"));
							user.setNickname(jObj3.getString("nickname"));
							user.setImageUrl(jObj3.getString("image_url"));
							userList.add(user);
						}
					}
					mUserMap.put(index, userList);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
}
