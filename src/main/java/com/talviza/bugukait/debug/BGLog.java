/*
 * Three log levels, each with a tagless overload that forwards to the tagged one using
 * DEFAULT_TAG; the tagged methods have empty bodies.
 */
package com.talviza.bugukait.debug;

/**
 * 日志类，当前不输出任何内容
 *
 */
public class BGLog {
	private static final String DEFAULT_TAG = "NULL";

	public static void i(String tag, String msg) {
	}

	public static void i(String msg) {
		i(DEFAULT_TAG, msg);
	}

	public static void d(String tag, String msg) {
	}

	public static void d(String msg) {
		d(DEFAULT_TAG, msg);
	}

	public static void e(String tag, String msg) {
	}

	public static void e(String msg) {
		e(DEFAULT_TAG, msg);
	}

}
