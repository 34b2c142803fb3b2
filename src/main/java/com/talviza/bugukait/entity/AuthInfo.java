/*
 * Mutable holder for a linked third-party account. It holds the source it came from, the account
 * id and openid, the display alias and name, an avatar image URL and an access token. Field and
 * accessor names keep their underscored form, and nothing is checked or defaulted, so any value
 * never set stays null.
 */
package com.talviza.bugukait.entity;

/**
 * 第三方账户信息
 */
public class AuthInfo {
	private String source;
	private String account_id;
	private String alias;
	private String image_url;
	private String token;
	private String openid;
	private String name;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getAccount_id() {
		return account_id;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
