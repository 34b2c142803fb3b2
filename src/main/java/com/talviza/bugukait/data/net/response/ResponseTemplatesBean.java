/*
 * Parses a successful templates answer into a list of maps via JsonTools and, while parsing, hands
 * that list with its "timestamp" to SPHelper.updateTemplates.
 */
package com.talviza.bugukait.data.net.response;

import com.talviza.bugukait.data.net.JsonTools;
import com.talviza.bugukait.util.SPHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseTemplatesBean extends ResponseCommonBean {
	private String timeStamp;
	private List<Map<String, Object>> list;

	public List<Map<String, Object>> getList() {
		return list;

	}

	@Override
	public void parseJson(JSONObject jObject) {
		super.parseJson(jObject);
		if (isSuccess()) {
			try {
				timeStamp = jObject.getString("timestamp");
				JSONArray array = jObject.getJSONArray("templates");
				list = JsonTools.getListFromArray(array);
				// This runs only after both keys parse; a missing "timestamp" or "templates" skips
				// it and leaves getList null.
				SPHelper.updateTemplates(list, timeStamp);

			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

	}

}
