/*
 * Builds the JSON request strings sent to the server and turns response JSON back into maps and
 * lists. Each builder opens a JSONStringer object, passes it to getBaseJson to write the shared
 * header fields, appends its own pairs, then closes the object. On the reading side, getList
 * parses an array, getListFromArray walks it, and getMap flattens each element into a HashMap.
 */
package com.talviza.bugukait.data.net;

import android.content.Context;

import com.talviza.bugukait.util.Helper;
import com.talviza.bugukait.util.SPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class JsonTools {
	/**
	 * Fixed values written as oid and mid into the header of every request built through
	 * getBaseJson.
	 */
	private static String OID = "02";
	private static String MID = "123456";
	
	/**
	 * 直接获取json的各部分成员
	 * @param Context context在这方法需要获取手机设备信息
	 * @param String action 每一项请求的标识ID
	 * @return String json请求字串
	 */
	public static String getCommonJson(Context ctx, String action)
			throws JSONException {
		JSONStringer content = new JSONStringer().object();
		getBaseJson(content, ctx, action);
		content.endObject();
		return content.toString();
	}

	/**
	 * 直接获取json的各部分成员
	 * @param Context context在这方法需要获取手机设备信息
	 * @param String action 每一项请求的标识ID
	 * @param String keyArr 每项请求的key键
	 * @param String valueArr 每项请求的value值
	 * @return String json请求字串
	 */
	public static String getJson(Context ctx, String action, String[] keyArr,
			String[] valueArr) throws JSONException {
		JSONStringer content = new JSONStringer().object();
		getBaseJson(content, ctx, action);
		// Extra pairs are added only when both arrays exist and have equal length; with 3 keys and
		// 2 values the request carries just the header instead of failing.
		if (keyArr != null && valueArr != null && keyArr.length==valueArr.length) {
			for (int i = 0; i < keyArr.length; i++) {
				content.key(keyArr[i]).value(valueArr[i]);
			}
		}
		content.endObject();
		return content.toString();
	}
	
	/**
	 * 直接获取json的各部分成员
	 * @param Context context在这方法需要获取手机设备信息
	 * @param String action 每一项请求的标识ID
	 * @param String keyArr 每项请求的key键
	 * @param Vector<Object> valueArr 每项请求的value值，只写入String类型的值
	 * @return String json请求字串
	 */
	public static String getJson(Context ctx, String action, String[] keyArr,
			Vector<Object> valueArr) throws JSONException {
		JSONStringer content = new JSONStringer().object();
		getBaseJson(content, ctx, action);
		if (keyArr != null && valueArr != null && keyArr.length==valueArr.size()) {
			for (int i = 0; i < keyArr.length; i++) {
				// Non-String values are skipped along with their key, so keys {a,b} with values
				// {"x", 5} write only a:"x".
				if(valueArr.get(i) instanceof String){
					content.key(keyArr[i]).value((String)valueArr.get(i));
				}
			}
		}
		content.endObject();
		return content.toString();
	}

	/**
	 * 插入基础的json数据,所有的请求都得统一调用这个方法加入的共有的数据
	 * @param json JSONStringer必传参数，调用json.object()的方法
	 * @param context Context必传参数，方法里需要取一些设备的信息等
	 * @param action 每一个请求的标识符
	 */
	public static JSONStringer getBaseJson(JSONStringer json, Context context,
			String action) throws JSONException {
		// Must be called between object() and endObject(), since it only appends keys. uid is
		// always an empty string, while the stored user id goes under user_id_log.
		json.key("action").value(action);
		json.key("oid").value(OID);
		json.key("mid").value(MID);
		json.key("client_id").value(Helper.getImei(context));
		json.key("pid").value(Helper.getUmeng_Channel(context));
		json.key("version").value(Helper.getVersion(context));
		json.key("uid").value("");
		json.key("user_id_log").value(SPHelper.getUserId());
		return json;
	}

	/**
	 * 这个返回一个json的键值信息
	 * @param jsonString
	 * @return
	 */
	public static Map<String, Object> getMap(String jsonString) {
		JSONObject jsonObject;
		Map<String, Object> valueMap = null;
		try {
			// A parse failure is caught and yields null rather than a map, so callers must
			// null-check; "{}" yields an empty map.
			jsonObject = new JSONObject(jsonString);
			Iterator<String> keyIter = jsonObject.keys();
			String key;
			Object value;
			valueMap = new HashMap<String, Object>();

			while (keyIter.hasNext()) {
				key = keyIter.next();
				// Nested objects and arrays stay JSONObject or JSONArray, and numbers and booleans
				// keep their org.json types.
				value = jsonObject.get(key);
				if (value instanceof String) {
					value = (value == null ? "" : value.toString());
				}
				valueMap.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			valueMap = null;
		}
		return valueMap;
	}

	/**
	 * 将json格式转换成list泛型的形式，该List里的泛型是map
	 * @param jsonString
	 * @return
	 */
	public static List<Map<String, Object>> getList(String jsonString) {
		JSONArray jsonArray;
		List<Map<String, Object>> list = null;
		try {
			// Unlike getMap, any failure here returns an empty list, never null.
			jsonArray = new JSONArray(jsonString);
			list = getListFromArray(jsonArray);
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList<Map<String, Object>>();
		}
		return list;
	}

	/**
	 * 转换成立map集合
	 */
	public static ArrayList<Map<String, Object>> getListFromArray(
			JSONArray jsonArray) {
		ArrayList<Map<String, Object>> array = null;
		try {
			array = new ArrayList<Map<String, Object>>();

			JSONObject jsonObject;
			for (int i = 0; i < jsonArray.length(); i++) {
				// getJSONObject throws when an element is not an object, as in [1,2]; the catch
				// then drops entries already converted and returns an empty list.
				jsonObject = jsonArray.getJSONObject(i);
				array.add(getMap(jsonObject.toString()));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			array = new ArrayList<Map<String, Object>>();
		}
		return array;
	}
	
	public static JSONArray getJsonArray(Vector<String> ids){
		
		JSONArray jsonArray = new JSONArray();
		int j=0;
		for (String string : ids) {
			try {
				// Strings go to consecutive indexes in vector order; an exception for one entry is
				// swallowed and the loop continues.
				jsonArray.put(j++, string);
			} catch (JSONException e) {
			}
		}
		return jsonArray;
	}
}
