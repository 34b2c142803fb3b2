package com.talviza.bugukait.data.net.response;

import com.talviza.bugukait.data.DataUtils;

import org.json.JSONObject;

/**
 * 解析未读回复数的返回值
 */
public class ResponseDoGetNoReadReplyBean extends ResponseCommonBean {

    private int num;

    public int getNum() {
        return num;
    }

    @Override
    public void parseJson(JSONObject jObj) {
        super.parseJson(jObj);
        if (this.isSuccess()) {
            this.num = DataUtils.getIntFromJson(jObj, "num", 0);
        }
    }
}
