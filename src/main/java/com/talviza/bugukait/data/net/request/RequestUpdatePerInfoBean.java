/*
 * Serializes an "update_perinfo" request for the user's profile from values the caller sets,
 * including the user id and token. All fields are strings. The keys for nickname, birthday,
 * calendar, gender and btdpublic are written on every call, set or not, while the image pair is
 * written only under a condition.
 */
package com.talviza.bugukait.data.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.talviza.bugukait.data.net.JsonTools;

import org.json.JSONException;
import org.json.JSONStringer;

public class RequestUpdatePerInfoBean extends RequestCommonBean {
    /**
     * Nine plain string holders, each filled by its setter and read only in getJson. None of them
     * is parsed or checked.
     */
    private String user_id;
    private String token;
    private String nickname;
    private String image_url;
    private String large_image;
    private String birthday;
    private String calendar;
    private String gender;
    private String btdpublic;

    public void setUserId(String id) {
        this.user_id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setNickName(String nickName) {
        this.nickname = nickName;
    }

    public void setImageUrl(String url) {
        this.image_url = url;
    }

    public void setLargeImage(String size) {
        this.large_image = size;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBtdpublic(String flag) {
        this.btdpublic = flag;
    }

    public void setCalendar(String flag) {
        this.calendar = flag;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    @Override
    public String getJson(Context context) throws JSONException {
        JSONStringer stringer = new JSONStringer().object();
        String action = "update_perinfo";
        JsonTools.getBaseJson(stringer, context, action);
        stringer.key("user_id").value(user_id);
        stringer.key("token").value(token);
        stringer.key("nickname").value(nickname);
        // The image pair is sent only when large_image is non-empty. An image_url set alongside a
        // null or "" large_image is dropped, and a non-empty large_image sends image_url too, even
        // if image_url is null.
        if (!TextUtils.isEmpty(large_image)) {
            stringer.key("large_image").value(large_image);
            stringer.key("image_url").value(image_url);
        }
        stringer.key("birthday").value(birthday);
        stringer.key("calendar").value(calendar);
        stringer.key("gender").value(gender);
        stringer.key("btdpublic").value(btdpublic);
        stringer.endObject();
        return stringer.toString();
    }
}
