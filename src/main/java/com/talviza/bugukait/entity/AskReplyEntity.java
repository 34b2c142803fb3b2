/*
 * Plain holder for one feedback question and its reply: the question text and time, the answer
 * text and time, and answered and read flags.
 */
package com.talviza.bugukait.entity;

/**
 * 意见反馈：我的提问及回复
 */
public class AskReplyEntity {
	private String answer;
	private String askcontent;
	/**
	 * Times are kept as the strings that were set. Nothing here parses or checks them.
	 */
	private String asktime;
	private String answertime;
	private boolean isanswer;
	private boolean isread;

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAskcontent() {
		return askcontent;
	}

	public void setAskcontent(String askcontent) {
		this.askcontent = askcontent;
	}

	public String getAsktime() {
		return asktime;
	}

	public void setAsktime(String asktime) {
		this.asktime = asktime;
	}

	public String getAnswertime() {
		return answertime;
	}

	public void setAnswertime(String answertime) {
		this.answertime = answertime;
	}

	public boolean getIsanswer() {
		return isanswer;
	}

	public void setIsanswer(boolean isanswer) {
		this.isanswer = isanswer;
	}

	public void setIsread(boolean isread) {
		this.isread = isread;
	}
}
