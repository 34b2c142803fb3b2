package com.talviza.bugukait;

/**
 * 全局配置。服务器地址是一个设置：系统属性 bugukait.server，默认指向本机的服务端。
 */
public class Config {

	public static final boolean DEBUG = true;

	public static final String SERVERURL = System.getProperty("bugukait.server", "http://127.0.0.1:18091/");

	public static final String DBName = "bugukait.db";

	public static final String DBMONITOR = "bugukait_monitor.db";

	public static final String DEFAULTTIMER = "10:00";

	public static final String OS = "android";

	public static final String SINASHORTEN = "https://api.weibo.com/2/short_url/shorten.json";

	public static final String APPKEYFORSINA = "";
}
