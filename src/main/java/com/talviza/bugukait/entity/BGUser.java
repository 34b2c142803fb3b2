/*
 * Holder for one user in recommendation, search, following and follower lists: numeric id, user
 * name, nickname, avatar URL and whether the current user follows them.
 */
package com.talviza.bugukait.entity;

/**
 * 用户（推荐、搜索、关注和粉丝列表中的一项）
 */
public class BGUser {
	private int id;
	private String userName;
	private String nickname;
	private String imageUrl;
	/**
	 * Starts as false until set, so an entry whose follow state was never filled in reads as not
	 * followed.
	 */
	private boolean following;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public boolean isFollowing() {
		return following;
	}

	public void setFollowing(boolean following) {
		this.following = following;
	}
}
