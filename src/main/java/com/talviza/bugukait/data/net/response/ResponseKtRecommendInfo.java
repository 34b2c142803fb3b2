/*
 * Parses the banner reminder list: each "return_list" element is handed whole to the
 * BannerReminder constructor and the results are kept in order.
 */
package com.talviza.bugukait.data.net.response;

import com.talviza.bugukait.entity.BannerReminder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐信息（横幅提醒列表）返回的response信息
 * 
 */
public class ResponseKtRecommendInfo extends ResponseCommonBean {
    
    private ArrayList<BannerReminder>      mReminders;

    public ArrayList<BannerReminder> getReminders(){
        return mReminders;
    }
    
    @Override
    public void parseJson(JSONObject jObj) {
        super.parseJson(jObj);
        if (this.isSuccess()) {
            try {
                JSONArray jsonArray = jObj.getJSONArray("return_list");
                // Created after the array is fetched, so a missing "return_list" leaves mReminders
                // null. A JSONException during the loop keeps the banners added so far and is
                // ignored without logging.
                mReminders = new ArrayList<BannerReminder>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject childObject = (JSONObject) jsonArray.get(i);
                    mReminders.add(new BannerReminder(childObject));
                }
                
            } catch (JSONException e) {
                
            }
        }
    }
}
