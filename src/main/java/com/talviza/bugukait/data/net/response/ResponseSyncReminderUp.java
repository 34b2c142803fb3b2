/*
 * Reads the reminders the server returns after an upload, one Reminder per "return_list" element.
 */
package com.talviza.bugukait.data.net.response;

import com.talviza.bugukait.entity.Reminder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseSyncReminderUp extends ResponseCommonBean {

	private ArrayList<Reminder> mReminders;

	public ArrayList<Reminder> getReminderList() {
		return mReminders;
	}

	@Override
	public void parseJson(JSONObject jObject) {
		super.parseJson(jObject);
		if (isSuccess()) {
			// The list is created before parsing, so a successful answer always yields a non-null
			// list; any exception ends the loop and keeps the reminders added so far.
			mReminders = new ArrayList<Reminder>();
			try {
				JSONArray jArray = jObject.getJSONArray("return_list");
				for (int i = 0; i < jArray.length(); i++) {
					mReminders.add(Reminder.getReminderByJson(jArray.getJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}
		}
	}
	
}
