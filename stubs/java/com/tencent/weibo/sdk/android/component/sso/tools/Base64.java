// Stand-in for the Tencent Weibo SDK's Base64 tool (not served): hands on to java.util.Base64.
package com.tencent.weibo.sdk.android.component.sso.tools;

public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
