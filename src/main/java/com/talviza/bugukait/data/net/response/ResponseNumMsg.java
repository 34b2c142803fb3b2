/*
 * Parses the user's nickname together with follow, fan and message counts.
 */
package com.talviza.bugukait.data.net.response;

import com.talviza.bugukait.data.DataUtils;

import org.json.JSONObject;

/**
 * 用户昵称及关注、粉丝、信息数量的返回数据
 * 
 */
public class ResponseNumMsg extends ResponseCommonBean {

    private String              nickname;
    private int                 attention_num;
    private int                 fans_num;
    private int                 info_num;

    public String getNickname() {
        return nickname;
    }

    public int getAttentionNum() {
        return attention_num;
    }

    public int getFansNum() {
        return fans_num;
    }
    
    public int getInfoNum() {
        return info_num;
    }

    @Override
    public void parseJson(JSONObject jObj) {
        super.parseJson(jObj);
        if (this.isSuccess()) {
            try {
                // "nickname" is required: if it is missing, the counts are not read and stay 0.
                this.nickname = jObj.getString("nickname");
                // Each count passes 0 as the default to DataUtils.getIntFromJson, so an absent
                // count reads as 0 like an unparsed one.
                this.attention_num = DataUtils.getIntFromJson(jObj, "attention_num", 0);
                this.fans_num = DataUtils.getIntFromJson(jObj, "fans_num", 0);
                info_num = DataUtils.getIntFromJson(jObj, "info_num", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
