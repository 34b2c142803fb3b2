/*
 * Parses a paged list response. After the base class sets the success flag, the three paging
 * counters and the "return_list" array are read, and each element becomes a Reminder through
 * Reminder.getReminderByJson. Subclasses reuse this parsing.
 */
package com.talviza.bugukait.data.net.response;

import com.talviza.bugukait.entity.Reminder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 含有ActivityList的Response的共同父类
 * 
 */
public class ResponseCommonActivityList extends ResponseCommonBean {
    
    private int total;
    private int page;
    private int page_total;
    
    public int getTotalNum() {
        return total;
    }

    public int getPageNum() {
        return page;
    }
    
    public int getTotalPageNum() {
        return page_total;
    }
    
    /**
     * Filled only by parseJson, which appends to it, so a second parse on the same object adds to
     * the earlier entries.
     */
    private ArrayList<Reminder> mReminderList = new ArrayList<Reminder>();

    public ArrayList<Reminder> getReminderList() {
        return mReminderList;
    }

    @Override
    public void parseJson(JSONObject jObj) {
        super.parseJson(jObj);
        if (isSuccess()) {
            // The counters are read before the array, so a missing counter leaves the list empty;
            // a failing element stops the loop but keeps the reminders already added.
            try {
                total = jObj.getInt("total");
                page = jObj.getInt("page");
                page_total = jObj.getInt("page_total");
                JSONArray jArray = jObj.getJSONArray("return_list");
                if (jArray != null) {
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject job = jArray.getJSONObject(i);
                        Reminder reminder = Reminder.getReminderByJson(job);
                        mReminderList.add(reminder);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
