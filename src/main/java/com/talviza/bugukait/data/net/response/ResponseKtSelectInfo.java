/*
 * Parses reminders grouped by topic. Each "return_list" element holds a topic's id, its name and
 * an "info_list" array, and becomes a TopicList whose reminders come from
 * Reminder.getReminderByJson.
 */
package com.talviza.bugukait.data.net.response;

import com.talviza.bugukait.data.DataUtils;
import com.talviza.bugukait.entity.Reminder;
import com.talviza.bugukait.entity.TopicList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按主题分组的提醒列表返回的response信息
 * 
 */
public class ResponseKtSelectInfo extends ResponseCommonBean {
    
    private ArrayList<TopicList>      mReminders;

    public ArrayList<TopicList> getReminders(){
        return mReminders;
    }
    
    @Override
    public void parseJson(JSONObject jObj) {
        super.parseJson(jObj);
        if (this.isSuccess()) {
            try {
                JSONArray jsonArray = jObj.getJSONArray("return_list");
                mReminders = new ArrayList<TopicList>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject childObject = (JSONObject) jsonArray.get(i);
                    // 解析infolist
                    JSONArray jArray = childObject.getJSONArray("info_list");
                    ArrayList<Reminder> reminderList = new ArrayList<Reminder>();
                    for (int j = 0; j < jArray.length(); j++) {
                        JSONObject jObj2 = jArray.getJSONObject(j);
                        reminderList.add(Reminder.getReminderByJson(jObj2));
                    }

                    TopicList topicList = new TopicList();
                    // The id passes -1 as the default to DataUtils.getIntFromJson, but
                    // "topic_name" is required.
                    topicList.setId(DataUtils.getIntFromJson(childObject, "topic_id", -1));
                    topicList.setName(childObject.getString("topic_name"));
                    topicList.setReminders(reminderList);
                    
                    // A topic is added only once all its reminders and its name are read, so one
                    // bad entry drops that topic and every later one. mReminders is null if
                    // "return_list" is missing.
                    mReminders.add(topicList);
                }
                
            } catch (JSONException e) {
                
            }
        }
    }
}
