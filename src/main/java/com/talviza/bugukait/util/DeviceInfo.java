package com.talviza.bugukait.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;

public class DeviceInfo {
	private static String TAG = "DeviceInfo";

	/**
	 * Checks the permission against this app's own package.
	 */
	public static boolean hasPermission(Context context, String permission) {
		PackageManager packageManager = context.getPackageManager();
		int perm = packageManager.checkPermission(permission, context
				.getPackageName());
		if (perm == PackageManager.PERMISSION_GRANTED)
			return true;
		else
			return false;
	}

	/**
	 * Returns null when the Wi-Fi service or its info can't be read; errors are logged, not
	 * thrown.
	 */
	private static String getMacAddress(Context c) {
		String szAddr = null;
		try {
			WifiManager wm = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wi = wm.getConnectionInfo();
			szAddr = wi.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG,"Could not read MAC, forget to include ACCESS_WIFI_STATE permission?", e);
		}
		return szAddr;
	}

	/**
	 * Never returns null. It asks for the device id only when READ_PHONE_STATE is granted, then
	 * falls back to the MAC address, then to "".
	 */
	public static String getImei(Context context) {
		String imei = "";
		TelephonyManager tm = null;
		try {
			tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		} catch (Exception e) {
		}
		if (tm == null) {
			Log.w(TAG, "No IMEI.");
		} else {
			try {
				if (DeviceInfo.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
					imei = tm.getDeviceId();
				}
			} catch (Exception e) {
				Log.w(TAG, "No IMEI.");
				e.printStackTrace();
			}
		}
		if (TextUtils.isEmpty(imei)) {
			Log.w(TAG, "No IMEI.");
			imei = getMacAddress(context);
			if (imei == null) {
				Log.w(TAG, "Failed to take mac as IMEI.");
				imei = "";
			}
		}
		return imei;
	}

	/**
	 * Returns "" for a null context, without the phone-state permission, or when no number is
	 * available.
	 */
	public static String getLocalPhoneNumber(Context c) {
		if (c == null)
			return "";

		TelephonyManager telephonyManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);

		String num;
		try {
			num = telephonyManager.getLine1Number();
		} catch (SecurityException e) {
			num = null;
		}
		if (num == null)
			num = "";

		return num;
	}

	/**
	 * Reads the first line of a system property and uppercases it. On failure, or an empty or
	 * absent line, it falls back to Build.MANUFACTURER. The process is destroyed in every case.
	 */
	public static final String getMobileManufacturer() {
		String manufacturer = "";
		Process pro = null;
		try {
			pro = Runtime.getRuntime().exec("getprop apps.customerservice.device");
			BufferedReader br = new BufferedReader(new InputStreamReader(pro.getInputStream()));
			manufacturer = br.readLine();
			manufacturer = manufacturer.toUpperCase(Locale.getDefault());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (pro != null)
				pro.destroy();
		}
		if (TextUtils.isEmpty(manufacturer)) {
			manufacturer = Build.MANUFACTURER;
		}
		return manufacturer.toUpperCase(Locale.getDefault());
	}

	public static String getDeviceType(Context c) {
		// The context is not used.
		String mtype = android.os.Build.MODEL; // 手机型号
		return mtype;
	}

	/**
	 * Always a two-element array of type and subtype, both "Unknown" by default. Wi-Fi is checked
	 * first and wins when both are connected, and only the mobile case fills the subtype.
	 */
	public static String[] getNetworkInfo(Context c) {
		String[] networkInfo;
		if (c == null) {
			networkInfo = new String[] { "Unknown", "Unknown" };
			return networkInfo;
		}

		networkInfo = new String[] { "Unknown", "Unknown" };

		int perm = 0;

		PackageManager pm = c.getPackageManager();
		perm = pm.checkPermission("android.permission.ACCESS_NETWORK_STATE",c.getPackageName());

		if (perm != PackageManager.PERMISSION_GRANTED) {
			networkInfo[0] = "Unknown";
		} else {
			ConnectivityManager connManager;
			connManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connManager == null) {
				networkInfo[0] = "Unknown";
			} else {
				NetworkInfo ni;

				ni = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// A device without Wi-Fi or a mobile radio has no info for it.
				if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
					networkInfo[0] = "Wi-Fi";
				} else {
					ni = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
						networkInfo[0] = "2G/3G";
						networkInfo[1] = ni.getSubtypeName();
					}
				}
			}
		}
		return networkInfo;
	}

	public static String getDisplayMetrics(Context act) {
		String ret = "";
		Display display = ((WindowManager) act.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		// Gives, for example, "1080X1920": width first, in the current orientation, with an
		// uppercase X.
		ret = metrics.widthPixels + "X"
				+ metrics.heightPixels;
		return ret;
	}
	
	public static int getScreenWidth(Context context) {
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		
		return metrics.widthPixels;
	}
}
