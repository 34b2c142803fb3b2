/*
 * Serializes the "indexsync_remind" request with type 2, reading the user id, token and last
 * update time from SPHelper when the JSON is built.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.talviza.bugukait.data.net.JsonTools;
import com.talviza.bugukait.util.SPHelper;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestSyncReminderDown extends RequestCommonBean {
    @Override
    public String getJson(Context context) throws JSONException {
        JSONStringer stringer = new JSONStringer().object();
        String action = "indexsync_remind";
        JsonTools.getBaseJson(stringer, context, action);
        stringer.key("user_id").value(SPHelper.getUserId());
        stringer.key("token").value(SPHelper.getToken());
        // Type 2 marks this request. RequestSyncReminderUp sends the same action with type 1 and a
        // list of reminders.
        stringer.key("type").value(2);
        String updateTime = SPHelper.getUpdateTime();
        // TextUtils.isEmpty covers both null and "", so when no update time has been stored the
        // fixed fallback timestamp is sent instead.
        if (TextUtils.isEmpty(updateTime)) {
            updateTime = "2001-01-01 00:00:00";
        }
        stringer.key("update_time").value(updateTime);
        stringer.endObject();
        return stringer.toString();
    }
}
