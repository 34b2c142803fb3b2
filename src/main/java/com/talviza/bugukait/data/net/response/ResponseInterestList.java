/*
 * Parses a paged interest list. On success it reads "total", "page" and "page_total", then turns
 * each "lists" element into a FunnyThing, taking its content from "content1" and its image URL
 * from "pic1".
 */
package com.talviza.bugukait.data.net.response;

import com.talviza.bugukait.entity.FunnyThing;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 兴趣列表
 * 
 */
public class ResponseInterestList extends ResponseCommonBean {
	private ArrayList<FunnyThing> list;
	private int total;
	private int page;
	private int page_total;

	public ArrayList<FunnyThing> getList() {
		return list;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPage_total() {
		return page_total;
	}

	public void setPage_total(int page_total) {
		this.page_total = page_total;
	}

	@Override
	public void parseJson(JSONObject jObj) {
		super.parseJson(jObj);
		if (this.isSuccess()) {
			try {
				this.total = jObj.getInt("total");
				this.page = jObj.getInt("page");
				this.page_total = jObj.getInt("page_total");

				JSONArray jsonArray = jObj.getJSONArray("lists");
				// Created only after the three counters, so a missing counter leaves list null; a
				// failing element keeps the items added before it.
				list = new ArrayList<FunnyThing>();
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						FunnyThing funnyThing = new FunnyThing();
						JSONObject jObject = (JSONObject) jsonArray.get(i);
						funnyThing.setId(jObject.getInt("id"));
						funnyThing.setTitle(jObject.getString("title"));
						funnyThing.setContent(jObject.getString("content1"));
						funnyThing.setTime(jObject.getString("time"));
						funnyThing.setHolidayId(jObject.getInt("holiday_id"));
						funnyThing.setOutId(jObject.getInt("out_id"));
						funnyThing.setImgUrl(jObject.getString("pic1"));
						// Only the width key is optional: its failure is ignored and the width
						// keeps FunnyThing's own value, while "heith" and every other key are
						// required.
						try {
							funnyThing.setImgWidth(jObject.getInt("wedith"));
						} catch (Exception e) {
						}
						funnyThing.setImgHeight(jObject.getInt("heith"));
						funnyThing.setCommentNum(jObject.getInt("comment_num"));
						funnyThing.setZFNum(jObject.getInt("zfnum"));
						list.add(funnyThing);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
