/*
 * Holder for a sub-topic's id, topic id and title, all strings that stay null until set.
 */
package com.talviza.bugukait.entity;

/**
 * 专题（聚划算等的子专题）
 */
public class Topic {
	private String id;
	private String topicId;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
