/*
 * Parses a paged list of recommended users. On success it reads "page", builds a BGUser from each
 * "user_list" element, then reads "page_total" and "user_total".
 */
package com.talviza.bugukait.data.net.response;

import com.talviza.bugukait.entity.BGUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析推荐的用户列表
 */
public class ResponseDoRecommendUserListBean extends ResponseCommonBean {

	private int page;
	private int page_total;
	private int user_total;
	private List<BGUser> user_list;

	public ResponseDoRecommendUserListBean() {

	}

	public List<BGUser> getUser_list() {
		return user_list;
	}

	public int getPage() {
		return page;
	}

	public int getPageTotal() {
		return page_total;
	}
	
	public int getUserTotal() {
		return user_total;
	}

	public void setUser_list(List<BGUser> user_list) {
		this.user_list = user_list;
	}

	@Override
	public void parseJson(JSONObject jObj) {
		super.parseJson(jObj);
		if (this.isSuccess()) {
			try {
				this.page = jObj.getInt("page");
				JSONArray jsonArray = jObj.getJSONArray("user_list");
				if (jsonArray != null) {
					this.user_list = new ArrayList<BGUser>();
					for (int i = 0; i < jsonArray.length(); i++) {
						BGUser user = new BGUser();
						JSONObject jsonUser = jsonArray.getJSONObject(i);
						// Each user needs "user_id", "name", "nickname" and "image_url"; a missing
						// key ends the whole parse through the outer catch.
						user.setId(jsonUser.getInt("user_id"));
						user.setUserName(jsonUser.getString("name"));
						user.setNickname(jsonUser.getString("nickname"));
						user.setImageUrl(jsonUser.getString("image_url") == null ? ""
								: jsonUser.getString("image_url"));
						user_list.add(user);
					}
				} else {
					this.user_list = new ArrayList<BGUser>();
				}

				// Read after the list, so a failing user entry leaves page_total and user_total at
				// 0 while page is already set.
				this.page_total = jObj.getInt("page_total");
				
				this.user_total = jObj.getInt("user_total");

			} catch (Exception e) {
				// Keeps the list non-null after a successful response: users parsed before a
				// failure are kept, and only a null list is replaced by an empty one.
				if (user_list == null) {
					user_list = new ArrayList<BGUser>();
				}
			}

		}
	}

}
