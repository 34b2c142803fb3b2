/*
 * Parses the topic list: each "return_list" element becomes a Topic, taking "second_topic_id" as
 * its id, "topic_id" as its topic id and "second_topic_name" as its title.
 */
package com.talviza.bugukait.data.net.response;

import com.talviza.bugukait.entity.Topic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取主题列表
 */
public class ResponseGetTopicList extends ResponseCommonBean {
	private List<Topic> topicList;

	public List<Topic> getTopicList() {
		return topicList;
	}

	public void setTopicList(List<Topic> topicList) {
		this.topicList = topicList;
	}

	@Override
	public void parseJson(JSONObject jObj) {
		super.parseJson(jObj);
		if (this.isSuccess()) {
			// Created before the try, so a successful response always yields a non-null list,
			// holding whatever topics were read before any failure.
			this.topicList = new ArrayList<Topic>();
			try {
				JSONArray array = jObj.getJSONArray("return_list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject childObject = (JSONObject) array.get(i);
					Topic topic = new Topic();
					topic.setId(childObject.getString("second_topic_id"));
					topic.setTopicId(childObject.getString("topic_id"));
					topic.setTitle(childObject.getString("second_topic_name"));
					topicList.add(topic);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
