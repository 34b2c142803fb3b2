/*
 * Parses a paged message list. On success it reads "page", "page_total" and "messages_total", then
 * converts the "messages" array into a list of maps with JsonTools.getListFromArray.
 */
package com.talviza.bugukait.data.net.response;

import com.talviza.bugukait.data.net.JsonTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表
 * 
 */
public class ResponseMmsListBean extends ResponseCommonBean {

	private List<Map<String, Object>> list;

	private int messages_total;
	private int page;
	private int page_total;

	public List<Map<String, Object>> getList() {
		return list;
	}

	public int getMessages_total() {
		return messages_total;
	}

	public int getPage() {
		return page;
	}

	public int getPage_total() {
		return page_total;
	}

	@Override
	public void parseJson(JSONObject jObj) {
		super.parseJson(jObj);

		if (this.isSuccess()) {

			// Set before the try, so a successful response never leaves list null; if a counter is
			// missing, messages are not read and list stays empty.
			list = new ArrayList<Map<String, Object>>();
			try {
				this.page = jObj.getInt("page");
				this.page_total = jObj.getInt("page_total");
				this.messages_total = jObj.getInt("messages_total");
				try {
					// A failure reading "messages" is swallowed by the inner catch, keeping the
					// counters already set and the empty list.
					JSONArray jsonArray = jObj.getJSONArray("messages");
					if (jsonArray != null) {

						list = JsonTools.getListFromArray(jsonArray);

					}
				} catch (Exception e) {

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

}
