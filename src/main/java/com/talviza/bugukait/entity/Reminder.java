/*
 * Holds one reminder event (its time, calendar kind, advance notice, recurrence, owner details and
 * media links) and converts it to and from server JSON and a local database cursor. The JSON
 * constructor and getReminderByJson use the same key mapping. The cursor reader uses column names
 * and stores raw minutes. The BGCalendar is the shared state: notify time, formatting, toJson and
 * the repeat roll-forward all read it, and resetRepeatReminderTime moves it in place. Advance
 * notice is kept as minutes and turned into a 0–7 code only for JSON and display. getRelationType
 * classifies the reminder against the logged-in user and the local database.
 */
package com.talviza.bugukait.entity;

import android.database.Cursor;
import android.text.TextUtils;

import com.talviza.bugukait.data.DataUtils;
import com.talviza.bugukait.data.db.DbManager;
import com.talviza.bugukait.data.db.ReminderContract;
import com.talviza.bugukait.util.CountDownDateFormat;
import com.talviza.bugukait.util.DateFormat;
import com.talviza.bugukait.util.SPHelper;
import com.talviza.gift91.cal.BGCalendar;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Reminder implements ReminderContract.AllReminderColumns, Serializable {
   private static final long serialVersionUID = 1L;

   /**
    * Pattern for the server's info_time and remind_time strings. It is used when parsing JSON and,
    * through DateFormat, when writing it.
    */
   private static String SERVER_DATE_FORMAT = "yyyy-MM-dd kk:mm:ss";
   private static final SimpleDateFormat ServerDateFormat = new SimpleDateFormat(SERVER_DATE_FORMAT); 
    /**
     * Values returned by getRelationType: system when the user id is -1, own when the owner is the
     * logged-in user, otherwise added or not added by this user.
     */
    public static final int RELATION_TYPE_SYSTEM = 1;
    public static final int RELATION_TYPE_OWN = 2;
    public static final int RELATION_TYPE_ADDED_OTHERS = 3;
    public static final int RELATION_TYPE_UNADDED_OTHERS = 4;

    private int mId;
    private int mFirstType;
    private String mImageUrl;
    /**
     * -1 stands for an unset size, and JSON parsing also falls back to -1 when the width or height
     * key is absent.
     */
    private int mImageWidth = -1;
    private int mImageHeight = -1;
    private int mSecondType;
    private String mTitle;
    private int mOwnerId;
    private String mOwnerName;
    private String mOwnerImageUrl;
    private String mEventLocation;
    private String mDescription;
    private String mInfoId;

    private String mRemindId;
    private int mUserId;
    private String mOwnerIp;
    private String mOwnerJw;
    private String mOwnerArea;    

    // calendar type 1 is solar, 2 is the Chinese calendar
    private BGCalendar mBGCalendar;
    /**
     * Minutes of advance notice before the event. They are stored raw, and the 0–7 advance code is
     * derived on demand by minuteToAdvance.
     */
    private int mMinutes;
    /**
     * Repeat code: 0 none, 1 yearly, 2 monthly, 3 weekly, as read by getRecurrenceString and
     * resetRepeatReminderTime.
     */
    private int mRecurrence;
    private int mAccessLevel;
    private String mThumbImageUrl;
    private String mHtml5Url;
    private String mSourceUrl;
    private String mVoiceUrl;
    private int mActivityId;
    private boolean mHaveAdded;
    private int mAddedCount;

    /**
     * Two separate flags: mDeleted comes from the JSON flag or the cursor is_deleted column, while
     * mDeletedByCreator is only filled from JSON info_status and has no setter.
     */
    private boolean mDeleted = false;
    private boolean mDeletedByCreator = false;
   
    /**
     * Labels indexed by the advance code from minuteToAdvance, so entry i matches
     * advanceToMinute(i). Index 0 means no advance notice and index 3 means one day.
     */
    private String[] ADVANCE_STRINGS = {
           "不提前", "提前三天", "提前二天", "提前一天", "提前三小时", "提前二小时",  "提前一小时", "提前30分钟"
    };

    /**
     * Starts at the current time and goes through setBGCalendar, so clearSeconds runs on the new
     * calendar.
     */
    public Reminder() {
        setBGCalendar(BGCalendar.getInstance());
    }

     /**
      * Builds a reminder from a server JSON object with the same key mapping as getReminderByJson.
      * Missing keys take the shown defaults; for example, user_id falls back to -2, which
      * getRelationType does not count as added.
      */
     public Reminder(JSONObject jObject) {
         // Starts from the current time with seconds cleared, so a missing or unparseable
         // info_time leaves the event at now.
         this();
         setUserId(DataUtils.getIntFromJson(jObject, "user_id", -2));
         setId(DataUtils.getIntFromJson(jObject, "id", -1));
         setRemindId(DataUtils.getStringFromJson(jObject, "remind_id", ""));
         setInfoId(DataUtils.getStringFromJson(jObject, "info_id", ""));
         setOwnerId(DataUtils.getIntFromJson(jObject, "owner_user_id", 0));
         setOwnerName(DataUtils.getStringFromJson(jObject, "owner_user_name", ""));
         // Falls back to the nickname key when owner_user_name is missing or empty.
         if(TextUtils.isEmpty(getOwnerName())) {
             setOwnerName(DataUtils.getStringFromJson(jObject, "nickname", ""));
         }
         setOwnerImageUrl(DataUtils.getStringFromJson(jObject, "image_url", ""));
         setTitle(DataUtils.getStringFromJson(jObject, "info_title", ""));
         // Description, location, media URLs and owner location fields default to null when
         // absent, unlike the empty-string defaults for ids and names.
         setDescription(DataUtils.getStringFromJson(jObject, "info_description", null));

         String timeString = DataUtils.getStringFromJson(jObject, "info_time", "");
         if(!TextUtils.isEmpty(timeString)) {
             try {
                long dtStart = new SimpleDateFormat(SERVER_DATE_FORMAT).parse(timeString).getTime();
                // The parsed calendar is assigned directly rather than through setBGCalendar, so
                // its seconds are kept.
                mBGCalendar = BGCalendar.getInstance();
                mBGCalendar.setTimeInMillis(dtStart);
            } catch (ParseException e) {
                e.printStackTrace();
            }

         }
         // relative_time holds an advance code 0–7 that becomes minutes. For example, 6 gives 60,
         // and any unknown code gives 0.
         setAdvance(DataUtils.getIntFromJson(jObject, "relative_time", 0));
         // Must follow the time parse, because that block replaces mBGCalendar and would drop a
         // type set earlier. 1 is solar and 2 is the Chinese calendar.
         mBGCalendar.setCalendarType(DataUtils.getIntFromJson(jObject, "calendar", 1));
         
         setEventLocation(DataUtils.getStringFromJson(jObject, "info_address", null));
         setFirstType(DataUtils.getIntFromJson(jObject, "first_tpye", 0));
         setAccessLevel(DataUtils.getIntFromJson(jObject, "public", 0));
         setImageUrl(DataUtils.getStringFromJson(jObject, "info_image_url", null));
         setImageWidth(DataUtils.getIntFromJson(jObject, "info_image_wedith", -1));
         setImageHeight(DataUtils.getIntFromJson(jObject, "info_image_heith", -1));
         setThumbImageUrl(DataUtils.getStringFromJson(jObject, "info_littleimage_url", null));
         setVoiceUrl(DataUtils.getStringFromJson(jObject, "info_voice_url", null));
         setSourceUrl(DataUtils.getStringFromJson(jObject, "info_source_url", null));
         setHtml5Url(DataUtils.getStringFromJson(jObject, "html5_url", null));
         setOwnerJw(DataUtils.getStringFromJson(jObject, "owner_user_jw", null));
         setOwnerIp(DataUtils.getStringFromJson(jObject, "owner_user_ip", null));
         setOwnerArea(DataUtils.getStringFromJson(jObject, "owner_user_area", null));
         setSecondType(DataUtils.getIntFromJson(jObject, "second_type", 0));
         setRecurrence(DataUtils.getIntFromJson(jObject, "info_repeat", 0));
         setHaveAdded(DataUtils.getBooleanFromJson(jObject, "isremind", false));
         setAddCount(DataUtils.getIntFromJson(jObject, "recommedcount", 0));
         
         // Deleted only when flag is exactly "n"; a missing flag defaults to "y", which means not
         // deleted.
         setDeleted("n".equals(DataUtils.getStringFromJson(jObject, "flag", "y")));
         mDeletedByCreator =  DataUtils.getBooleanFromJson(jObject, "info_status",   false);
     }

     /**
      * Rebuilds a reminder from a local database row. Unlike the JSON readers, it reads
      * activity_id, stores minutes directly instead of an advance code, and defaults text columns
      * to empty strings rather than null.
      */
     public static Reminder getReminderByCursor(Cursor cursor) {
         Reminder reminder = new Reminder();
         
         reminder.setId(DataUtils.getIntFromCursor(cursor, "_id", -1));
         reminder.setUserId(DataUtils.getIntFromCursor(cursor, "user_id", 0));
         reminder.setRemindId(DataUtils.getStringFromCursor(cursor, "remind_id", ""));
         reminder.setInfoId(DataUtils.getStringFromCursor(cursor, "info_id", ""));
         reminder.setActivityId(DataUtils.getIntFromCursor(cursor, "activity_id", -1));
         reminder.setOwnerId(DataUtils.getIntFromCursor(cursor, "owner", 0));
         reminder.setOwnerName(DataUtils.getStringFromCursor(cursor, "owner_name", ""));
         reminder.setOwnerImageUrl(DataUtils.getStringFromCursor(cursor, "owner_image_url", ""));
         reminder.setOwnerIp(DataUtils.getStringFromCursor(cursor, "owner_ip", ""));
         reminder.setOwnerJw(DataUtils.getStringFromCursor(cursor, "owner_jw", ""));
         reminder.setOwnerArea(DataUtils.getStringFromCursor(cursor, "owner_area", ""));
         // A missing dtstart gives 0, the epoch. The calendar is set directly, so its seconds are
         // not cleared.
         long dtStart = DataUtils.getLongFromCursor(cursor, "dtstart", 0L);
         reminder.mBGCalendar = BGCalendar.getInstance();
         reminder.mBGCalendar.setTimeInMillis(dtStart);
         // The boolean column maps to calendar type 2 when true and 1 otherwise.
         boolean isChineseCal = DataUtils.getBooleanFromCursor(cursor, "is_chinese_calendar", false);
         reminder.mBGCalendar.setCalendarType(isChineseCal ? 2 : 1);
         reminder.setMinutes(DataUtils.getIntFromCursor(cursor, "minutes", 0));
         reminder.setRecurrence(DataUtils.getIntFromCursor(cursor, "recurrence", 0));
         reminder.setFirstType(DataUtils.getIntFromCursor(cursor, "first_type", 0));
         reminder.setSecondType(DataUtils.getIntFromCursor(cursor, "second_type", 0));
         reminder.setTitle(DataUtils.getStringFromCursor(cursor, "title", ""));
         reminder.setDescription(DataUtils.getStringFromCursor(cursor, "description", ""));
         reminder.setEventLocation(DataUtils.getStringFromCursor(cursor, "event_location", ""));
         reminder.setAccessLevel(DataUtils.getIntFromCursor(cursor, "access_level", 0));
         reminder.setImageUrl(DataUtils.getStringFromCursor(cursor, "image_url", ""));
         reminder.setThumbImageUrl(DataUtils.getStringFromCursor(cursor, "thumb_image_url", ""));
         reminder.setHtml5Url(DataUtils.getStringFromCursor(cursor, "html5_url", ""));
         reminder.setVoiceUrl(DataUtils.getStringFromCursor(cursor, "voice_url", ""));
         reminder.setSourceUrl(DataUtils.getStringFromCursor(cursor, "source_url", ""));
         reminder.setDeleted(DataUtils.getBooleanFromCursor(cursor, "is_deleted", false));
         
         return reminder;
     }
     
     /**
      * Static twin of the JSON constructor with the same keys and defaults, so a key change made
      * in one has to be mirrored in the other to keep them equal.
      */
     public static Reminder getReminderByJson(JSONObject jObject) {
         Reminder reminder = new Reminder();
         reminder.setUserId(DataUtils.getIntFromJson(jObject, "user_id", -2));
         reminder.setId(DataUtils.getIntFromJson(jObject, "id", -1));
         reminder.setRemindId(DataUtils.getStringFromJson(jObject, "remind_id", ""));
         reminder.setInfoId(DataUtils.getStringFromJson(jObject, "info_id", ""));
         reminder.setOwnerId(DataUtils.getIntFromJson(jObject, "owner_user_id", 0));
         reminder.setOwnerName(DataUtils.getStringFromJson(jObject, "owner_user_name", ""));
         if(TextUtils.isEmpty(reminder.getOwnerName())) {
             reminder.setOwnerName(DataUtils.getStringFromJson(jObject, "nickname", ""));
         }
         reminder.setOwnerImageUrl(DataUtils.getStringFromJson(jObject, "image_url", ""));
         reminder.setTitle(DataUtils.getStringFromJson(jObject, "info_title", ""));
         reminder.setDescription(DataUtils.getStringFromJson(jObject, "info_description", null));

         String timeString = DataUtils.getStringFromJson(jObject, "info_time", "");
         if(!TextUtils.isEmpty(timeString)) {
             try {
                long dtStart = new SimpleDateFormat(SERVER_DATE_FORMAT).parse(timeString).getTime();
                reminder.mBGCalendar = BGCalendar.getInstance();
                reminder.mBGCalendar.setTimeInMillis(dtStart);
            } catch (ParseException e) {
                e.printStackTrace();
            }
         }
         reminder.setAdvance(DataUtils.getIntFromJson(jObject, "relative_time", 0));
         // Set after the info_time block because that block replaces the calendar object.
         reminder.mBGCalendar.setCalendarType(DataUtils.getIntFromJson(jObject, "calendar", 1));
         
         reminder.setEventLocation(DataUtils.getStringFromJson(jObject, "info_address", null));
         reminder.setFirstType(DataUtils.getIntFromJson(jObject, "first_tpye", 0));
         reminder.setAccessLevel(DataUtils.getIntFromJson(jObject, "public", 0));
         reminder.setImageUrl(DataUtils.getStringFromJson(jObject, "info_image_url", null));
         reminder.setImageWidth(DataUtils.getIntFromJson(jObject, "info_image_wedith", -1));
         reminder.setImageHeight(DataUtils.getIntFromJson(jObject, "info_image_heith", -1));
         reminder.setThumbImageUrl(DataUtils.getStringFromJson(jObject, "info_littleimage_url", null));
         reminder.setVoiceUrl(DataUtils.getStringFromJson(jObject, "info_voice_url", null));
         reminder.setSourceUrl(DataUtils.getStringFromJson(jObject, "info_source_url", null));
         reminder.setHtml5Url(DataUtils.getStringFromJson(jObject, "html5_url", null));
         reminder.setOwnerJw(DataUtils.getStringFromJson(jObject, "owner_user_jw", null));
         reminder.setOwnerIp(DataUtils.getStringFromJson(jObject, "owner_user_ip", null));
         reminder.setOwnerArea(DataUtils.getStringFromJson(jObject, "owner_user_area", null));
         reminder.setSecondType(DataUtils.getIntFromJson(jObject, "second_type", 0));
         reminder.setRecurrence(DataUtils.getIntFromJson(jObject, "info_repeat", 0));
         reminder.setHaveAdded(DataUtils.getBooleanFromJson(jObject, "isremind", false));
         reminder.setAddCount(DataUtils.getIntFromJson(jObject, "recommedcount", 0));
         
         reminder.setDeleted("n".equals(DataUtils.getStringFromJson(jObject, "flag", "y")));
         reminder.mDeletedByCreator =  DataUtils.getBooleanFromJson(jObject, "info_status",   false);
         
         return reminder;
     }
     
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public int getFirstType() {
        return mFirstType;
    }

    public void setFirstType(int firstType) {
        this.mFirstType = firstType;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public int getImageWidth() {
        return mImageWidth;
    }

    public void setImageWidth(int width) {
        this.mImageWidth = width;
    }

    public int getImageHeight() {
        return mImageHeight;
    }

    public void setImageHeight(int height) {
        this.mImageHeight = height;
    }

    public int getSecondType() {
        return mSecondType;
    }

    public void setSecondType(int secondType) {
        this.mSecondType = secondType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * Formats the event time with the project's DateFormat using the given pattern, as toJson does
     * with SERVER_DATE_FORMAT.
     */
    public String getEventTimeInFormat(String format) {
        return DateFormat.format(format, mBGCalendar.getTimeInMillis()).toString();
    }

    /**
     * Passes the milliseconds left until the event, which are negative once it has passed, to
     * CountDownDateFormat.
     */
    public String getEventTimeCountDownInFormat(String format) {
        return CountDownDateFormat.format(mBGCalendar.getTimeInMillis() - System.currentTimeMillis()).toString();
    }

    public int getOwnerId() {
        return mOwnerId;
    }

    public void setOwnerId(int ownerId) {
        mOwnerId = ownerId;
    }

    public String getOwnerName() {
        return mOwnerName;
    }

    public void setOwnerName(String ownerName) {
        mOwnerName = ownerName;
    }

    public String getOwnerImageUrl() {
        return mOwnerImageUrl;
    }

    public void setOwnerImageUrl(String ownerImageUrl) {
        mOwnerImageUrl = ownerImageUrl;
    }

    public String getEventLocation() {
        return mEventLocation;
    }

    public void setEventLocation(String eventLocation) {
        mEventLocation = eventLocation;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getInfoId() {
        return mInfoId;
    }

    public void setInfoId(String infoId) {
        this.mInfoId = infoId;
    }

    public String getRemindId() {
        return mRemindId;
    }

    public void setRemindId(String remindId) {
        mRemindId = remindId;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    public int getActivityId() {
        return mActivityId;
    }

    public void setActivityId(int activityId) {
        mActivityId = activityId;
    }

    public String getOwnerIp() {
        return mOwnerIp;
    }

    public void setOwnerIp(String ownerIp) {
        mOwnerIp = ownerIp;
    }

    public String getOwnerJw() {
        return mOwnerJw;
    }

    public void setOwnerJw(String ownerJw) {
        mOwnerJw = ownerJw;
    }

    public String getOwnerArea() {
        return mOwnerArea;
    }

    public void setOwnerArea(String ownerArea) {
        mOwnerArea = ownerArea;
    }

    /**
     * Returns the live calendar, not a copy, so changes made through it, as in
     * resetRepeatReminderTime, alter the reminder's time in place.
     */
    public BGCalendar getBGCalendar() {
        return mBGCalendar;
    }

    /**
     * The calendar is kept by reference, not copied. clearSeconds is called on it, so passing null
     * throws a NullPointerException.
     */
    public void setBGCalendar(BGCalendar bgCal) {
        this.mBGCalendar = bgCal;
        mBGCalendar.clearSeconds();
    }

    public int getMinutes() {
        return mMinutes;
    }

    /**
     * Derives the advance code from the stored minutes. Minute values outside the table give 0;
     * for example, 45 reads back as no advance.
     */
    public int getAdvance() {
        return minuteToAdvance(mMinutes);
    }

    /**
     * minuteToAdvance only returns 0–7, so the index always fits ADVANCE_STRINGS. For example,
     * 1440 minutes gives code 3, the one-day label.
     */
    public String getAdvanceString() {
        int advance = minuteToAdvance(mMinutes);
        return ADVANCE_STRINGS[advance];
    }

    /**
     * Stores minutes, not the code; for example, setAdvance(1) stores 4320, which is three days.
     */
    public void setAdvance(int advance) {
        this.mMinutes = advanceToMinute(advance);
    }

    public void setMinutes(int minutes) {
        mMinutes = minutes;
    }

    public int getRecurrence() {
        return mRecurrence;
    }

    /**
     * Labels for codes 0–3; any other recurrence value returns null.
     */
    public String getRecurrenceString() {
        String s = null;
        switch (mRecurrence) {
            case 0:
                s = "不重复";
                break;
            case 1:
                s = "按年重复";
                break;
            case 2:
                s = "按月重复";
                break;
            case 3:
                s = "按周重复";
                break;
            default:
                break;
        }
        return s;
    }

    public void setRecurrence(int recurrence) {
        this.mRecurrence = recurrence;
    }

    public int getAccessLevel() {
        return mAccessLevel;
    }

    public void setAccessLevel(int accessLevel) {
        this.mAccessLevel = accessLevel;
    }

    public String getThumbImageUrl() {
        return mThumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.mThumbImageUrl = thumbImageUrl;
    }

    public String getHtml5Url() {
        return mHtml5Url;
    }

    public void setHtml5Url(String html5Url) {
        this.mHtml5Url = html5Url;
    }

    public String getSourceUrl() {
        return mSourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.mSourceUrl = sourceUrl;
    }

    public String getVoiceUrl() {
        return mVoiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.mVoiceUrl = voiceUrl;
    }

    public boolean haveAdded() {
        return mHaveAdded;
    }

    public void setHaveAdded(boolean haveAdded) {
        this.mHaveAdded = haveAdded;
    }

    public int getAddedCount() {
        return mAddedCount;
    }

    public void setAddCount(int addCount) {
        this.mAddedCount = addCount;
    }

    public boolean isDeleted() {
        return mDeleted;
    }
    
    public boolean hasDeletedByCreator() {
        return mDeletedByCreator;
    }
    
    public void setDeleted(boolean mDeleted) {
        this.mDeleted = mDeleted;
    }

    /**
     * Maps an advance code to minutes before the event. Codes 1–3 are three, two and one days
     * (4320, 2880, 1440), and codes 4–7 are 180, 120, 60 and 30. Any code outside 0–7 gives 0.
     */
    public static int advanceToMinute(int advance) {
        int minute = 0;
        switch (advance) {
        case 0:
           minute = 0;
           break;
        case 1:
            minute = 4320;
            break;
        case 2:
            minute = 2880;
            break;
        case 3:
            minute = 1440;
            break;
        case 4:
            minute = 180;
            break;
        case 5:
            minute = 120;
            break;
        case 6:
            minute = 60;
            break;
        case 7:
            minute = 30;
            break;
        }
        return minute;
    }

    /**
     * Inverse of advanceToMinute. Any minute count not in its table, including 0, gives code 0.
     */
    public static int minuteToAdvance(int minute) {
        int advance = 0;
        switch (minute) {
        case 4320:
            advance = 1;
            break;
        case 2880:
            advance = 2;
            break;
        case 1440:
            advance = 3;
            break;
        case 180:
            advance = 4;
            break;
        case 120:
            advance = 5;
            break;
        case 60:
            advance = 6;
            break;
        case 30:
            advance = 7;
            break;
        }
        return advance;
    }

    /**
     * Type 2 is the Chinese calendar, and any other type returns false.
     */
    public boolean isChineseCalendar() {
        return mBGCalendar.getCalendarType() == 2;
    }

    /**
     * Classifies the reminder against the logged-in user id from SPHelper.
     */
    public int getRelationType() {
        // User id -1 marks a system reminder and is checked before ownership.
        if (getUserId() == -1){
            return RELATION_TYPE_SYSTEM;
        }
      
        // Because || short-circuits, DbManager.hasReminder is only consulted when mHaveAdded is
        // false and the user id is -2. That is the case, for example, for a JSON reminder with
        // neither user_id nor isremind.
        return getOwnerId() == SPHelper.getUserId() ? RELATION_TYPE_OWN : 
            (mHaveAdded || getUserId() != -2 || DbManager.hasReminder(this, false)) ? 
                    RELATION_TYPE_ADDED_OTHERS : RELATION_TYPE_UNADDED_OTHERS;
    }

    /**
     * Event time minus the advance in milliseconds; for example, 30 minutes subtracts 1,800,000.
     * The product is int arithmetic, and the largest table value, 4320, gives 259,200,000, which
     * is within int range.
     */
    public long getNotifyTimeInMillis() {
        return getBGCalendar().getTimeInMillis() - getMinutes() * 60 * 1000;
    }
    
    /**
     * Rolls a repeating reminder forward in place by its period until it is no longer before now.
     * Non-repeating reminders return at once, unchanged.
     */
    public void resetRepeatReminderTime() {
        if (getRecurrence() == 0) return;
        // Now is re-read on each pass. For example, a weekly event ten days ago is moved twice and
        // ends four days ahead.
        while (mBGCalendar.before(BGCalendar.getInstance())) {
            switch (getRecurrence()) {
            case 1:
                getBGCalendar().add(Calendar.YEAR, 1);
                break;
            case 2:
                getBGCalendar().add(Calendar.MONTH, 1);
                break;
            case 3:
                getBGCalendar().add(Calendar.WEEK_OF_YEAR, 1);
                break;
            }    
        }
    }

    
    @Override
    public String toString() {
        return "title = " + mTitle + ", event_time = " + mBGCalendar.toString() + getAdvanceString() + ", _id = " + mId + ", reminder_id = " + mRemindId + ", user_id = " + getUserId();
    }
    
    /**
     * Builds the server JSON. Optional ids are left out when unset, and image size, owner name,
     * owner image, user id, isremind and the added count are not written.
     */
    public JSONObject toJson()  throws JSONException {
        JSONObject jObject = new JSONObject();
        jObject.put("id", getId());
        // activity_id is written only when positive; the cursor reader defaults it to -1, so that
        // value is omitted.
        if(getActivityId() > 0) {
            jObject.put("activity_id", getActivityId());
        }
        if(!TextUtils.isEmpty(getInfoId())) {
            jObject.put("info_id", getInfoId());
        }
        if(!TextUtils.isEmpty(getRemindId())) {
            jObject.put("remind_id", getRemindId());
        }
        jObject.put("info_title", getTitle());
        jObject.put("info_description", getDescription());
        // Written with the same pattern the readers parse, so the server time string keeps one
        // format in both directions.
        jObject.put("info_time", getEventTimeInFormat(SERVER_DATE_FORMAT));
        jObject.put("calendar", getBGCalendar().getCalendarType());
        jObject.put("info_address", getEventLocation());
        jObject.put("first_tpye", getFirstType());
        jObject.put("public", getAccessLevel());
        jObject.put("info_image_url", getImageUrl());
        jObject.put("info_littleimage_url", getThumbImageUrl());
        jObject.put("info_voice_url", getVoiceUrl());
        jObject.put("info_source_url", getSourceUrl());
        jObject.put("owner_user_ip", getOwnerIp());
        jObject.put("owner_user_jw", getOwnerJw());
        jObject.put("owner_user_area", getOwnerArea());
        jObject.put("owner_user_id", getOwnerId());
        // When the owner is this reminder's user, deletion goes out as info_status 1 with flag
        // "y". Otherwise info_status stays 0 and deletion is signalled by flag "n", the value the
        // readers turn back into isDeleted.
        if (getOwnerId() == getUserId()) {
            jObject.put("info_status", isDeleted() ? 1 : 0);
            jObject.put("flag",  "y");
        } else { 
            if (isDeleted())  {
                jObject.put("info_status", 0);
                jObject.put("flag", "n");
            } else {
                jObject.put("info_status" , 0);
                jObject.put("flag", "y");
            }
        }
        
       
        jObject.put("second_type", getSecondType());
        jObject.put("info_repeat", getRecurrence());
        // Sent as the advance code, so minute counts outside the table go out as 0.
        jObject.put("relative_time", getAdvance());

        // remind_time is the notify time, which is the event time minus the advance, in the server
        // pattern.
        jObject.put("remind_time", DateFormat.format(SERVER_DATE_FORMAT, getNotifyTimeInMillis()));
        jObject.put("html5_url", getHtml5Url());
        return jObject;
    }

}
