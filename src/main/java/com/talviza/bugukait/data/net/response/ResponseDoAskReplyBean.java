/*
 * Parses the ask-and-reply response: on success it reads the "name" and "img" strings, then turns
 * each element of "list" into an AskReplyEntity holding the question, the answer, their times and
 * two flags.
 */
package com.talviza.bugukait.data.net.response;

import com.talviza.bugukait.data.DataUtils;
import com.talviza.bugukait.entity.AskReplyEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析提交问题和接受回答内容的类
 */
public class ResponseDoAskReplyBean extends ResponseCommonBean {

	private String name;
	private String img;

	private List<AskReplyEntity> ask_reply_list;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public List<AskReplyEntity> getAsk_reply_list() {
		return ask_reply_list;
	}

	public void setAsk_reply_list(List<AskReplyEntity> ask_reply_list) {
		this.ask_reply_list = ask_reply_list;
	}

	@Override
	public void parseJson(JSONObject jObj) {
		super.parseJson(jObj);
		if (this.isSuccess()) {
			try {
				this.name = jObj.getString("name");
				this.img = jObj.getString("img");

				// The inner try keeps list errors apart from the name and image. Any failure while
				// reading "list" replaces ask_reply_list with a new empty list and drops entries
				// parsed so far, so once both strings are read the list is never null.
				try {
					JSONArray jsonArray = jObj.getJSONArray("list");
					if (jsonArray != null) {
						ask_reply_list = new ArrayList<AskReplyEntity>();
						for (int i = 0; i < jsonArray.length(); i++) {
							AskReplyEntity askReplyEntity = new AskReplyEntity();

							JSONObject jsonAct = jsonArray.getJSONObject(i);
							askReplyEntity.setAnswer(jsonAct.getString("answer"));
							askReplyEntity.setAskcontent(jsonAct.getString("askcontent"));
							askReplyEntity.setAsktime(jsonAct.getString("asktime"));
							askReplyEntity.setAnswertime(jsonAct.getString("answertime"));
							// Both flags pass false as the default to
							// DataUtils.getBooleanFromJson.
							askReplyEntity.setIsanswer(DataUtils.getBooleanFromJson(jsonAct, "isanswer", false));
							askReplyEntity.setIsread(DataUtils.getBooleanFromJson(jsonAct, "isread", false));

							ask_reply_list.add(askReplyEntity);
						}
					} else {
						this.ask_reply_list = new ArrayList<AskReplyEntity>();
					}

				} catch (Exception e) {
					this.ask_reply_list = new ArrayList<AskReplyEntity>();
				}
				
			} catch (Exception e) {
				// Reached when "name" or "img" is missing; ask_reply_list is then not assigned and
				// stays as it was, null on a fresh object.
				e.printStackTrace();
			}

		}
	}

}
