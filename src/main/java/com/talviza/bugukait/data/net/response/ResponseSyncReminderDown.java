/*
 * Reads a successful reminder download: the server's "update_time" string plus one Reminder per
 * "return_list" element, each built by Reminder.getReminderByJson.
 */
package com.talviza.bugukait.data.net.response;

import com.talviza.bugukait.entity.Reminder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseSyncReminderDown extends ResponseCommonBean {

	private ArrayList<Reminder> mReminders;
	private String updateTime;
	
	public String getUpdateTime() {
		return updateTime;
	}

	public ArrayList<Reminder> getReminderList() {
		return mReminders;
	}

	@Override
	public void parseJson(JSONObject jObject) {
		super.parseJson(jObject);
		if (isSuccess()) {
			try {
				// This is read before the list exists, so a missing "update_time" leaves
				// getReminderList null; an error inside the array keeps the reminders added so
				// far.
				updateTime = jObject.getString("update_time");
				mReminders = new ArrayList<Reminder>();
				JSONArray jArray = jObject.getJSONArray("return_list");
				for (int i = 0; i < jArray.length(); i++) {
					Reminder reminder = Reminder.getReminderByJson(jArray.getJSONObject(i));
					mReminders.add(reminder);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
}
