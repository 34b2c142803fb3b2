/*
 * Parses the reply to inserting a reminder, reading the numeric "id" and the string "remind_id" on
 * success.
 */
package com.talviza.bugukait.data.net.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 综合提醒的response信息
 * 
 */
public class ResponseInsertRemind extends ResponseCommonBean {
    
    private int                 id;

    private String              remind_id;

    public int getId() {
        return id;
    }

    public String getRemindId() {
        return remind_id;
    }

    @Override
    public void parseJson(JSONObject jObj) {
        super.parseJson(jObj);
        
        if (this.isSuccess()) {
            try {
                // "id" is read first, so if it is missing, "remind_id" is not read and both keep
                // their defaults, 0 and null.
                this.id = jObj.getInt("id");
                this.remind_id = jObj.getString("remind_id");
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    
}
