/*
 * Reads this app's own package info and returns its versionCode or versionName, falling back to 0
 * and "" if the lookup fails.
 */
package com.talviza.bugukait.util;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 本应用的版本号和版本名
 */
public class PackageInfo {

	public static int getVersionCode(Context context) {
		// The class shares its name with Android's PackageInfo, so the platform type is written
		// fully qualified.
		android.content.pm.PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		android.content.pm.PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	private static android.content.pm.PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			return null;
		}
	}
}
