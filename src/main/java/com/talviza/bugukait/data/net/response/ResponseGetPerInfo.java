/*
 * Parses personal info into a PersonalInfo and, as a side effect, stores the user's image URL
 * through SPHelper.
 */
package com.talviza.bugukait.data.net.response;

import android.text.TextUtils;

import com.talviza.bugukait.entity.PersonalInfo;
import com.talviza.bugukait.util.SPHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseGetPerInfo extends ResponseCommonBean {

    PersonalInfo mPersonalInfo;
    
    public PersonalInfo getPersonalInfo() {
        return mPersonalInfo;
    }

    @Override
    public void parseJson(JSONObject jObj) {
        super.parseJson(jObj);
        if (this.isSuccess()) {
            try {
                mPersonalInfo = new PersonalInfo(jObj);
                String imageUrl = mPersonalInfo.getImageUrl();
                // When the plain image URL is null or empty, the large image URL is stored
                // instead; if the PersonalInfo constructor throws, nothing is stored.
                if(TextUtils.isEmpty(imageUrl)){
                    imageUrl = mPersonalInfo.getLargeImage();
                }
                SPHelper.setUserImgUrl(  imageUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
