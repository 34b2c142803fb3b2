package com.talviza.bugukait.data.net.response;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析短信人气的返回值：每条短信的人气，按短信 id 取
 */
public class ResponsePopularityBean extends ResponseCommonBean {

    private final HashMap<String, Integer> popularity = new HashMap<String, Integer>();

    /**
     * The popularity of that message; 0 for a message id the answer does not list.
     */
    public int getPopularity(String messageId) {
        Integer count = popularity.get(messageId);
        return count == null ? 0 : count;
    }

    @Override
    public void parseJson(JSONObject jObj) {
        super.parseJson(jObj);
        if (this.isSuccess()) {
            try {
                JSONArray list = jObj.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    popularity.put(item.getString("message_id"), item.getInt("popularity"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
