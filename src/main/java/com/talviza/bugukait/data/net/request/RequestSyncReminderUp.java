/*
 * Serializes the "indexsync_remind" request with type 1, carrying a list of reminders set by the
 * caller. Each Reminder serializes itself through toJson, and the resulting objects go into a
 * JSONArray under "remind_list". The user id and token come from SPHelper.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;

import com.talviza.bugukait.data.net.JsonTools;
import com.talviza.bugukait.entity.Reminder;
import com.talviza.bugukait.util.SPHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class RequestSyncReminderUp extends RequestCommonBean {

    private ArrayList<Reminder> mReminderList;

    public void setReminderList(ArrayList<Reminder> reminderList) {
        this.mReminderList = reminderList;
    }

    @Override
    public String getJson(Context context) throws JSONException {
        String action = "indexsync_remind";
        // Converted with String.valueOf, so the user id is written as a JSON string here, while
        // RequestSyncReminderDown writes the value of getUserId directly.
        String user_id = String.valueOf(SPHelper.getUserId());
        String token = SPHelper.getToken();
        int type = 1;

        JSONStringer stringer = new JSONStringer().object();
        JsonTools.getBaseJson(stringer, context, action);
        stringer.key("user_id").value(user_id);
        stringer.key("token").value(token);
        stringer.key("type").value(type);
        JSONArray reminderJArray = new JSONArray();
        // setReminderList must be called first: a null list makes the for-each loop throw
        // NullPointerException, while an empty list sends an empty array. Array order follows list
        // order.
        for (Reminder reminder : mReminderList) {
            JSONObject jsonObject = reminder.toJson();
            reminderJArray.put(jsonObject);
        }
        stringer.key("remind_list").value(reminderJArray);
        stringer.endObject();
        return stringer.toString();
    }
}
