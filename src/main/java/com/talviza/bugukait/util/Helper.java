/*
 * Collects app and device details (app version, network state, device id, phone number,
 * manufacturer, screen size, model), opens a share chooser, converts between millisecond
 * timestamps, Dates and date strings, and reads a manifest meta-data value. Each method is static
 * and stands alone except isNetWorkConnected, which is an instance method. getImei calls
 * hasPermission and then falls back to getMacAddress. No state is shared except the TAG used for
 * debug logging.
 */
package com.talviza.bugukait.util;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.talviza.bugukait.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helper Tools...
 *
 */
public class Helper {
    /**
     * Log tag for the Config.DEBUG warnings in getImei and getMacAddress.
     */
    public static String TAG = "helper";
	/**
	 * Reads this package's versionName and falls back to "0.1" when the package lookup fails or a
	 * null is hit, such as a null ctx.
	 */
	public static String getVersion(Context ctx) {
		String versionname;
		try {
			versionname = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionname = "0.1";
		} catch (NullPointerException e) {
			versionname = "0.1";
		}

		return versionname;
	}

	/**
	 * Checks only the active network, not every network, and returns true only when one exists and
	 * reports itself available; any exception, including a null context, gives false.
	 */
	protected boolean isNetWorkConnected(Context context) {
		boolean isAvailable = false;
		try {
			/**
             * Get the network info
             */
            ConnectivityManager connManager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo != null) {
            	isAvailable = networkInfo.isAvailable();
            }
        } catch (Exception e) {
            isAvailable = false;
        }
		return isAvailable;
	}
	
	/**
	 * 调用系统发送事件
	 * @param srcActivity
	 * @param cls
	 * @param content
	 */
	public static void sendShare(Activity srcActivity, Class<?> cls, String title, String content) {
		// Builds a plain-text ACTION_SEND intent and wraps it with createChooser, so the user
		// picks the target app each time with title as the chooser heading.
		Intent intent = new Intent();  
	    intent.setAction(Intent.ACTION_SEND);  
	    intent.setType("text/plain");  
	    intent.putExtra(Intent.EXTRA_TEXT, content);  

	    Intent reintent = Intent.createChooser(intent, title);  
	    srcActivity.startActivity(reintent);  
	}
	
	/**
     * Checks whether the app holds the given permission.
     */
    public static boolean hasPermission(Context context, String permission) {
        // Checks against this app's own package name, so the result says whether this app holds
        // the permission, not whichever process calls it.
        PackageManager packageManager = context.getPackageManager();
        return packageManager.checkPermission(permission,
                context.getPackageName())
                == PackageManager.PERMISSION_GRANTED;
    }
	
	/**
	 * Tries three sources in order: the telephony device id (only when READ_PHONE_STATE is
	 * granted), then the Wi-Fi MAC, then "". The result is therefore never null.
	 */
	public static String getImei(Context context) {
		String imei = "";
		//获取IMEI
		TelephonyManager telephonyManager = null;
		try {
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		} catch (Exception e) {
			
		}
        if (telephonyManager == null) {
            if(Config.DEBUG) {
            	Log.w(TAG, "No IMEI.");
            }
        } else {
        	try {
        		// Checking the permission first keeps getDeviceId from being called without it;
        		// any exception it still throws is caught below and leaves imei as "".
        		if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                        imei = telephonyManager.getDeviceId();
                } 
            } catch (Exception e) {
            	 if(Config.DEBUG) {
                     Log.w(TAG, "No IMEI.");
                     e.printStackTrace();
                 }
			}
        }
        //如果IMEI为空则尝试获取MAC地址
        if (TextUtils.isEmpty(imei)) {
        	 if (Config.DEBUG) {Log.w(TAG, "No IMEI.");}
             // TextUtils.isEmpty treats both a null and an empty device id as missing, so either
             // one switches to the MAC address.
             imei = getMacAddress(context);
             if (imei == null) {
                 if (Config.DEBUG) { Log.w(TAG, "Failed to take mac as IMEI.");}
                 imei = "";
             }
        }
        return imei;
	}
	
	/**
     * Reads the MAC address.
     */
	private static String getMacAddress(Context context) {
        // Stays null when the Wi-Fi service, its connection info or the MAC read fails; getImei
        // turns that null into "".
        String macAddress = null;
		try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(
                    Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            macAddress = wifiInfo.getMacAddress();
        } catch (Exception e) {
            // Ignored, we'll just go without
        	if (Config.DEBUG) {
                Log.i(TAG, "Could not read MAC, forget to include " +
                        "ACCESS_WIFI_STATE permission?", e);
            }
        }
		
		return macAddress;
	}
	
	 /**
	  * A null context gives "", and a null line number from the telephony service is also turned
	  * into "", so callers always get a String.
	  */
	 public static String getLocalPhoneNumber(Context context) {
	        String strPhoneNumber = "";
	        if (context == null) {
	        } else {
	            TelephonyManager telephonyManager;
	            telephonyManager = (TelephonyManager) context.getSystemService(
	                    Context.TELEPHONY_SERVICE); 
	            strPhoneNumber = telephonyManager.getLine1Number();
	            if (strPhoneNumber == null)
	            	strPhoneNumber = "";
	        }
	        return strPhoneNumber;
	    }
	 
	 /**
	  * Returns {type, subtype}, both starting as "Unknown". Wi-Fi is checked before mobile, so a
	  * device connected to both reports "Wi-Fi" and index 1 stays "Unknown". Only a connected
	  * mobile network fills index 1, with the radio's subtype name.
	  */
	 public static String[] getNetworkInfo(Context context) {
	        String arrString[] = null;
	        // Context is null
	        if (context == null) {
	            arrString = new String[]{
	                    "Unknown", "Unknown"
	            };
	            return arrString;
	        }

	        PackageManager pm;
	        pm = context.getPackageManager();
	        arrString = new String[]{
	                "Unknown", "Unknown"
	        };
	        // Without ACCESS_NETWORK_STATE the ConnectivityManager is never queried and the type
	        // stays "Unknown".
	        if (pm.checkPermission(
	                "android.permission.ACCESS_NETWORK_STATE",
	                context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
	            arrString[0] = "Unknown";
	        } else {
	            ConnectivityManager conManager = (ConnectivityManager) context
	                    .getSystemService(Context.CONNECTIVITY_SERVICE);
	            if (conManager == null) {
	            	arrString[0] = "Unknown";
	            } else {
	                NetworkInfo network = conManager
	                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	                // A device without Wi-Fi or a mobile radio has no info for it.
	                if (network != null && network.getState() == NetworkInfo.State.CONNECTED) {
	                	arrString[0] = "Wi-Fi";
	                } else {
	                    network = conManager
	                            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	                    if (network != null && network.getState() == NetworkInfo.State.CONNECTED) {
	                    	arrString[0] = "2G/3G";
	                    	arrString[1] = network.getSubtypeName();
	                    }
	                }
	            }
	        }
	        return arrString;
	    }
	 
	 /**
	  * Prefers the getprop value and uses Build.MANUFACTURER otherwise. If getprop prints nothing,
	  * readLine returns null, toUpperCase throws, the catch leaves manufacturer null, and
	  * TextUtils.isEmpty(null) selects the Build value.
	  */
	 public static final String getMobileManufacturer(){
		 String manufacturer = "";
			Process process = null;
			try {
			    process = Runtime.getRuntime().exec(
			        "getprop apps.customerservice.device");
			    BufferedReader reader = new BufferedReader(
			        new InputStreamReader(process.getInputStream()));
			    manufacturer = reader.readLine();
			    manufacturer = manufacturer.toUpperCase();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			    if (process != null) {
			        // Destroying the child process in finally ends it whether the read succeeded
			        // or threw.
			        process.destroy();
			    }
			}
			if(TextUtils.isEmpty(manufacturer)) {
				manufacturer = android.os.Build.MANUFACTURER;
			}
			return manufacturer.toUpperCase();
		 }
	
	 /**
	  * 
	  * @param context
	  * @return width X height
	  */
	 public static String getDisplayMetrics(Context context) {
		 // Callers must pass an Application, which gives "0X0", or an Activity; any other Context
		 // fails the cast. For a 1080 by 1920 pixel display the result is "1080X1920".
		 String ret = "";
		 if(context instanceof Application) {
			 ret = "0X0";
		 } else {
		        DisplayMetrics dm = new DisplayMetrics();
		        ((Activity) context).getWindowManager()
		            .getDefaultDisplay().getMetrics(dm);
		        ret = dm.widthPixels + "X" + dm.heightPixels;
		 }
		 return ret;
	 }
	 
	 /**  
	     * Formats a millisecond timestamp string as yyyy-MM-dd.
	     * @param time 毫秒时间戳字符串
	     * @return 格式化后的日期
	     */  
	    public static String getDateByFormat(String time){   

	        // time must be decimal milliseconds since the epoch; otherwise Long.parseLong throws
	        // NumberFormatException. The date is rendered in the default time zone.
	        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");

	        String sd = sdf.format(new Date(Long.parseLong(time))); //from java.util.Date
	        return sd;   
	    }
	    /**
	     * Same yyyy-MM-dd output as the String overload, but it takes a Date directly, so nothing
	     * is parsed.
	     */
	    public static String getDateByFormat(Date date){   
	        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
	        String sd = sdf.format(date); //from java.util.Date
	        return sd;   
	    }
	    public static String getDateByFormat2(Date date){   
	        // Eight digits with no separators, year first.
	        SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMdd");
	        String sd = sdf.format(date); //from java.util.Date
	        return sd;   
	    }
	    public static String getStrTime(String cc_time) {
	         String re_StrTime = null;
	         // Gives month and day with the 月/日 characters and a 24-hour time, with no year; a
	         // non-numeric cc_time throws NumberFormatException.
	         SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
	         //将毫秒转换成long型的数据
	         long lcc_time = Long.valueOf(cc_time);
	         re_StrTime = sdf.format(new Date(lcc_time));             
	         return re_StrTime;
	    }	

		/**
		 * Parses a yyyy-MM-dd string to epoch milliseconds at local midnight. A string that cannot
		 * be parsed returns 0 after the stack trace is printed.
		 */
		public static long getTime(String user_time){
	        long time=0;
	        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
	        try {
	            Date d = sdf.parse(user_time);
	            time=d.getTime();
	           
	        } catch (ParseException e) {
	            e.printStackTrace();
	        }
	            return time;
	    } 
 
	    
	    /**
	     * 友盟渠道
	     * @param context
	     * @return
	     */
	    public static String getUmeng_Channel(Context context) {
	    	// Reads the UMENG_CHANNEL meta-data entry from this app's manifest and returns it
	    	// trimmed. Returns null when the entry is missing, and also when the app has no
	    	// meta-data at all, because the null metaData throws and is caught.
	    	try {
	            PackageManager pm = context.getPackageManager();
	            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
	                    PackageManager.GET_META_DATA);
	            if (appInfo != null) {
	                String appkey = appInfo.metaData.getString("UMENG_CHANNEL");
	                if(appkey != null)
	                    return appkey.trim();
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	     
	        return null;	
	    }

	    public static String getDeviceType(Context context) {
	    	// Uses only Build.MODEL; the context argument plays no part.
	    	String mtype = android.os.Build.MODEL;
	    	return mtype;
	    }
}
