/*
 * Base parser for the responses here: only a "success" value of 1 counts as success, and on
 * failure the "msg" text becomes the error message.
 */
package com.talviza.bugukait.data.net.response;

import android.util.Log;

import com.talviza.bugukait.data.net.IParseJsonHandle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公用的解析类
 * 
 */
public class ResponseCommonBean extends ResponseBean implements IParseJsonHandle {

    @Override
    public void parseJson(JSONObject jObj) {
        try {
            this.setSuccess(jObj.getInt("success") == 1);
            if(!isSuccess()){
                Log.i("NULL", jObj.getString("msg"));
                this.setErrorMsg(jObj.getString("msg"));
            }
        } catch (JSONException e) {
            // If "success" is absent the flag is left unchanged; if "msg" is absent on failure no
            // error message is set.
            e.printStackTrace();
        }
    }
}
