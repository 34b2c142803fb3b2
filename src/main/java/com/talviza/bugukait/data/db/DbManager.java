/*
 * Keeps reminders in one SQLite table, all_reminder, inside a database file in the app's files
 * directory, and offers static methods for lookup, insert or update, soft and hard deletion,
 * notification bookkeeping and sync bookkeeping. initDB must run first, because it sets the shared
 * static path: to a monitor database if one exists, otherwise to the existing database after a
 * one-time migration, otherwise to a fresh copy of a bundled asset. Most methods open their own
 * connection from that path and close it before returning; a few reads go through DbConnection
 * instead. Times are stored as datetime text shifted back eight hours, the current user id from
 * SPHelper scopes most queries, and is_dirty marks rows a sync still has to send.
 */
package com.talviza.bugukait.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.talviza.bugukait.Config;
import com.talviza.bugukait.debug.BGLog;
import com.talviza.bugukait.entity.Reminder;
import com.talviza.bugukait.util.PackageInfo;
import com.talviza.bugukait.util.SPHelper;
import com.talviza.gift91.cal.DateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DbManager implements ReminderContract.AllReminderColumns {

    /**
     * Database file location shared by every method; it holds null until initDB assigns it, so
     * initDB has to be called before any other method here.
     */
    private static String path;
    private static String TAG = DbManager.class.getSimpleName();
    /**
     * Database version values that onCreateDB writes into version_info for a freshly copied
     * database; the migration writes the same pair (1 and "1.1.6") as literals.
     */
    private final static int VERION_CODE = 1;
    private final static String VERSION_NAME = "1.1.6";


    /**
     * Resolves the local _id of a reminder: a non-negative id already on the object is returned
     * without a query. Otherwise the row is found by remind_id when one is set, else by info_id
     * within the current user's rows. When nothing matches, the object's own id comes back
     * unchanged, e.g. -1 stays -1.
     */
    public static int getIdOfReminder(Reminder reminder) {
        int id;
        if (reminder.getId() >= 0){
            id = reminder.getId();
        } else {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
            Cursor cursor;
            // remind_id alone picks the row; the info_id lookup also needs the user id, because
            // that lookup is narrowed to the logged-in user's rows.
            if (!TextUtils.isEmpty(reminder.getRemindId())) {
                cursor = db.rawQuery("SELECT _id " +
                                       "FROM all_reminder " +
                                       "WHERE remind_id = ?",
                        new String[] {reminder.getRemindId()});
            } else {
                cursor = db.rawQuery("SELECT _id " +
                                     "FROM all_reminder " +
                                     "WHERE info_id = ? AND user_id = ?",
                                     new String[] {reminder.getInfoId(), String.valueOf(
                                             SPHelper.getUserId())});
            }

            // On an empty cursor moveToFirst fails and isAfterLast reports true, so the fallback
            // branch keeps the reminder's own id; with several matches only the first row is used.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()){
                id = cursor.getInt(0);
            } else {
                id = reminder.getId();
            }
            cursor.close();
            db.close();
        }
        return id;
    }

    /**
     * Loads the display columns of one row by _id, or returns null when there is none. dtstart is
     * turned into a millisecond number by strftime and keeps the alias dtstart, so
     * Reminder.getReminderByCursor reads it under the usual column name.
     */
    public static Reminder getReminderByID(int id) {
        Reminder reminder = null;
        String querySql = "SELECT  _id, " +
                                  "title, " +
                                  "(strftime('%s',dtstart)+strftime('%f',dtstart))*1000 as dtstart, " +
                                  " owner, " +
                                  " owner_name, " +
                                  "owner_image_url, " +
                                  "first_type, " +
                                  "minutes, " +
                                  "second_type, " +
                                  "event_location, " +
                                  " description, " +
                                  "image_url, " +
                                  "thumb_image_url, " +
                                  "is_chinese_calendar " +
                          "FROM all_reminder where _id=?";
        DbConnection dbConnection = null;
        try {
            dbConnection = DbConnection.getConnection(path);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Cursor cursor = dbConnection.query(querySql, new String[]{String.valueOf(id)});
        try {
            // On a fresh cursor, moveToNext moves to the first matching row; with no row the
            // reminder stays null.
            if (cursor != null && cursor.moveToNext()) {
                reminder = Reminder.getReminderByCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbConnection.close();
        }
        return reminder;
    }

    /**
     * Removes the row outright, with no is_dirty mark, so getDirtyReminder never reports this
     * deletion to a sync.
     */
    public static void deleteReminderById(int id) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        db.execSQL("delete from all_reminder where _id = ?", new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * A reminder with a negative id has no known local row and is soft-deleted through its remote
     * ids instead. For a local row, the delete removes it only when it never got an info_id; if
     * the row has one, the delete does nothing and the update then marks it deleted and dirty,
     * keeping it until updateReminderIdAfterSync removes it after upload.
     */
    public static void deleteOwnReminder(Reminder reminder) {
        if (reminder.getId() < 0){
            signIsDeletedReminder(reminder);
        } else {
            String deleteSql = "delete from all_reminder " +
                               "WHERE _id = ? AND (info_id isnull OR info_id = '')";
            String updateSql = "update all_reminder SET is_deleted = 1, is_dirty = 1 " +
                               "WHERE _id = ?";
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
            // One argument array serves both statements, since each binds only the _id.
            Object[] arguments = {reminder.getId()};
            db.execSQL(deleteSql, arguments);
            db.execSQL(updateSql, arguments);
            db.close();
        }
    }

    /**
     * Soft delete: sets is_deleted and is_dirty on every matching row rather than removing it. The
     * row is matched by remind_id when set, otherwise by info_id plus the current user, the same
     * choice getIdOfReminder makes.
     */
    public static void signIsDeletedReminder(Reminder reminder) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        if (TextUtils.isEmpty(reminder.getRemindId())){
            db.execSQL("update all_reminder set is_deleted = 1, is_dirty = 1 " +
                       "where info_id = ? and user_id = ?",
                       new String[]{reminder.getInfoId(), String.valueOf(SPHelper.getUserId())});
        } else {
            db.execSQL("update all_reminder set is_deleted = 1, is_dirty = 1 where remind_id = ?",
                       new String[]{reminder.getRemindId()});
        }
        db.close();
    }

    /**
     * Uses a null projection, so every column comes back and dtstart arrives as stored text rather
     * than the millisecond value the hand-written queries produce.
     */
    public static Reminder findReminderByInfoId(String infoId) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        String whereClause = " info_id=? and user_id=?";

        Cursor cursor = db.query("all_reminder",null,whereClause,new String[]{infoId,String.valueOf(SPHelper.getUserId())},null, null,null);
        // null when no row has this info id
        Reminder reminder = cursor.moveToFirst() ? Reminder.getReminderByCursor(cursor) : null;
        cursor.close();
        db.close();
        return reminder;
    }

    /**
     * Local saves default to dirty so that getDirtyReminder picks them up; sync-down uses the
     * two-argument form with false instead.
     */
    public static int addReminder(Reminder reminder) {
        return addReminder(reminder,true);
    }

    /**
     * Insert-or-update. With id > 0 the row with that _id is updated. Otherwise, with a non-empty
     * info_id and an existing match, deleted rows included, the update is by info_id plus user.
     * Otherwise a new row is inserted and its id written back to the reminder. The result is the
     * affected row count for updates, the new row id for inserts, and -1 if insert fails or any
     * step throws.
     */
    public static int addReminder(Reminder reminder, boolean isDirty){
        int result = -1;
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);

        ContentValues cv = new ContentValues();
        // A user id of -1 is kept as is, and getReminderList shows such rows to every user; any
        // other value is replaced by the logged-in user's id before it is written.
        if(reminder.getUserId() != -1) {
            reminder.setUserId(SPHelper.getUserId());
        }
        cv.put("user_id",reminder.getUserId());
        cv.put("remind_id", reminder.getRemindId());
        cv.put("info_id", reminder.getInfoId());
        cv.put("owner", reminder.getOwnerId());
        cv.put("owner_image_url", reminder.getOwnerImageUrl());
        cv.put("owner_name", reminder.getOwnerName());
        cv.put("owner_area", reminder.getOwnerArea());
        cv.put("owner_ip",reminder.getOwnerIp());
        cv.put("owner_jw",reminder.getOwnerJw());
        // 减去8小时，以 UTC 时间存储
        cv.put("dtstart", DateFormat.format("yyyy-MM-dd kk:mm:ss",
                reminder.getBGCalendar().getTimeInMillis() -
                28800000L).toString());
        // ContentValues booleans are stored by SQLite as 1 or 0, which is what the is_deleted = 0
        // and is_dirty = 1 filters elsewhere compare against.
        cv.put("is_chinese_calendar",reminder.isChineseCalendar());
        cv.put("minutes",reminder.getMinutes()); // 提前提醒的分钟数， 0为准点提醒；
        cv.put("recurrence",reminder.getRecurrence());
        cv.put("first_type",reminder.getFirstType());
        cv.put("second_type",reminder.getSecondType());
        cv.put("title", reminder.getTitle());
        cv.put("description", reminder.getDescription());
        cv.put("event_location", reminder.getEventLocation());
        cv.put("access_level", reminder.getAccessLevel());
        cv.put("thumb_image_url", reminder.getThumbImageUrl());
        cv.put("image_url", reminder.getImageUrl());
        cv.put("html5_url", reminder.getHtml5Url());
        cv.put("source_url", reminder.getSourceUrl());
        cv.put("voice_url", reminder.getVoiceUrl());
        // Comes from the parameter rather than the reminder, so rows written from server data are
        // not sent back up.
        cv.put("is_dirty", isDirty);
        cv.put("is_deleted", reminder.isDeleted());
        cv.put("is_deleted_by_creator", reminder.hasDeletedByCreator());
        cv.put("notification_status", 0); // 0 表示还未提醒, 1 表示已经提醒；默认为0

        String whereClause = " info_id=? and user_id=?";
        try {
            // Only a positive id counts as an existing row here, while getIdOfReminder accepts
            // zero as well; an id of 0 falls through to the info_id branches.
            if (reminder.getId() > 0 ) {
                result = db.update("all_reminder", cv, "_id=?", new String[]{String.valueOf(reminder.getId())});
            } else if (!TextUtils.isEmpty(reminder.getInfoId()) &&
                       hasReminder(reminder, true)){
                result = db.update("all_reminder", cv, whereClause,
                        new String[]{reminder.getInfoId(), String.valueOf(SPHelper.getUserId())});
            } else {
                // insert returns the new rowid as a long, or -1 on failure; it is narrowed to int
                // and stored on the reminder either way.
                result = (int) db.insert("all_reminder", null, cv);
                reminder.setId(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * Reports whether any row matches, by remind_id when one is set, else by info_id plus current
     * user. With includingDeleted false, soft-deleted rows are ignored. On a fresh cursor
     * moveToNext is true exactly when at least one row exists.
     */
    public static boolean hasReminder(Reminder reminder, boolean includingDeleted) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        Cursor cur = null;
        boolean isHas = false;
        try {
            if (!TextUtils.isEmpty(reminder.getRemindId())){
                String selection = " remind_id = ?"
                                   + (includingDeleted ? "" : " and is_deleted = 0");
                cur = db.query("all_reminder",null,
                        selection, new String[]{reminder.getRemindId()},null,null,null);
                isHas = cur.moveToNext();
            } else {
                String whereClause = " info_id=? and user_id=?"
                                     + (includingDeleted ? "" : " and is_deleted = 0");
                cur = db.query("all_reminder",null,whereClause,
                        new String[]{reminder.getInfoId(),String.valueOf(SPHelper.getUserId())},null, null,null);
                isHas = cur.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cur.close();
            db.close();
        }
        return isHas;
    }

    /**
     * Sets notification_status to 1 so getMissedNotifyReminder and getTodayNotifyReminder, which
     * both require 0, no longer return this reminder. The row is read first and the update keys on
     * the id parsed from it.
     */
    public static void updateNotifiedReminder(int id){
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        String querySql = "SELECT _id, " +
                                 "(strftime('%s',dtstart)+strftime('%f',dtstart))*1000 as dtstart, " +
                                 "is_chinese_calendar, " +
                                 "recurrence " +
                                 "from all_reminder where _id = ?";
        Cursor c = db.rawQuery(querySql, new String[]{String.valueOf(id)});
        c.moveToFirst();
        Reminder reminder = Reminder.getReminderByCursor(c);
        c.close();
        ContentValues cv = new ContentValues();
        cv.put("notification_status", 1);
        db.update("all_reminder", cv, "_id = ?", new String[]{String.valueOf(reminder.getId())});
        db.close();
    }

    public static void updateRepeatReminderEventTime(){
        // 更新到当前最晚的那个重复发生的事件
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        // The filter compares stored text with datetime('now'), which SQLite gives in UTC,
        // matching the eight-hour shift applied on write; recurrence 0 means a one-off reminder
        // and is skipped.
        String querySql = "SELECT _id, " +
                                  "(strftime('%s',dtstart)+strftime('%f',dtstart))*1000 as dtstart, " +
                                  "is_chinese_calendar, " +
                                  "recurrence " +
                                  "from all_reminder where dtstart < datetime('now') and recurrence !=0";
        Cursor cursor = db.rawQuery(querySql, null);
        // One ContentValues is reused for every row; both keys are overwritten each pass, so no
        // value from an earlier row leaks into a later update.
        ContentValues cv = new ContentValues();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            Reminder reminder = Reminder.getReminderByCursor(cursor);
            // The reminder's calendar is advanced in memory, then written back with the same
            // eight-hour shift as addReminder: 28800000 ms is 8 × 3600 × 1000. Status returns to 0
            // so the next occurrence is notified again.
            reminder.resetRepeatReminderTime();
            cv.put("notification_status", 0);
            Log.e("NULL", "bgcal = " + reminder.getBGCalendar().format("yyyy-MM-dd kk:mm"));
            cv.put("dtstart", DateFormat.format("yyyy-MM-dd kk:mm:ss",
                    reminder.getBGCalendar().getTimeInMillis() -
                    28800000L).toString());
            db.update("all_reminder", cv, "_id = ?", new String[]{String.valueOf(reminder.getId())});
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
    }

    /**
     * Three cases, checked in this order. If a monitor database exists, path points at it and
     * nothing else happens. Otherwise, if the main database exists, it gets the one-time migration
     * check. Otherwise the files directory is emptied and the bundled asset is copied in. The copy
     * is followed by onCreateDB.
     */
    public static void initDB(Context context){
        DbManager.path = context.getFilesDir().getPath() + "/" + Config.DBName;
        String monitorPath = context.getFilesDir().getPath() + "/" + Config.DBMONITOR;

        if (new File(DbManager.path).exists() || new File(monitorPath).exists()){
            // The monitor file wins even when the main database also exists; in that case the main
            // file is neither migrated nor touched.
            if (new File(monitorPath).exists()) {
                DbManager.path = monitorPath;
                return;
            } else if (new File(DbManager.path).exists()){
                updateDBTo116IfNeeded(context);
                return;
            }
        } else {
            // 清空内部存储空间数据
            File files[] = context.getFilesDir().listFiles();
            // File.delete only removes files and empty directories, so a non-empty subdirectory of
            // the files directory survives this loop.
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // openFileOutput writes Config.DBName in the same files directory that path points to,
            // so the copy lands exactly where the other methods open it.
            out = context.openFileOutput(Config.DBName, Context.MODE_PRIVATE);
            in = context.getAssets().open(Config.DBName);
            // Copied until the asset ends: one read may return less than the whole file.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            // Only reached after the whole asset has been written. A failed copy skips it, so the
            // version row is never added to a partial file.
            DbManager.onCreateDB(context, VERION_CODE, VERSION_NAME);
        } catch (IOException e) {
            // A partial copy is removed, so the next start copies the asset again.
            Log.e(TAG, "copying the asset database failed", e);
            context.deleteFile(Config.DBName);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates version_info if absent and appends one row of database and app versions. Because
     * updateDBTo116IfNeeded returns early whenever this table exists, a freshly copied database is
     * not migrated on later starts.
     */
    private static void onCreateDB(Context context, int db_version_code, String db_version_name){
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);

        final String SQL_CREATE_TABLE_VERSION_INFO = "CREATE TABLE IF NOT EXISTS version_info ( " +
                "db_version_code INTEGER, " +
                "db_version_name TEXT, " +
                "app_version_code INTEGER, " +
                "app_version_name TEXT " +
                ")";

        db.execSQL(SQL_CREATE_TABLE_VERSION_INFO);

        ContentValues versionInfo = new ContentValues();
        versionInfo.put("db_version_code",db_version_code);
        versionInfo.put("db_version_name",db_version_name);
        versionInfo.put("app_version_code", PackageInfo.getVersionCode(context));
        versionInfo.put("app_version_name",PackageInfo.getVersionName(context));
        db.insert("version_info",null,versionInfo);
        db.close();
    }
    /**
     * 1.1.6 数据库更新：数据库中没有 version_info 表时，创建该表并将旧表数据迁移到 all_reminder
     * */
    private static void updateDBTo116IfNeeded(Context context) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        // The presence of a table named version_info is the only marker that the migration already
        // ran; the data in it is not checked here.
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'version_info'", null);
        if (cursor!=null && cursor.getCount()>0){ //已经更新到1.1.6 无需更新
            cursor.close();
            db.close();
            return;
        }
        cursor.close();
        try {
            // Runs only on the migration path and outside the transaction below, so it stays done
            // even if the later steps roll back.
            SPHelper.clearLoginInfo();
            final String SQL_CREATE_TABLE_ALL_REMINDER = "CREATE TABLE IF NOT EXISTS all_reminder ( " +
                                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "user_id INTEGER, " +
                                "remind_id TEXT, " +
                                "info_id TEXT, " +
                                "activity_id INTEGER, " +
                                "owner INTEGER, " +
                                "owner_image_url INTEGER, " +
                                "owner_name TEXT, " +
                                "owner_area TEXT, " +
                                "owner_ip   TEXT, " +
                                "owner_jw   TEXT, " +
                                "dtstart DATETIME, " +
                                "is_chinese_calendar BOOLEAN, " +
                                "minutes INTEGER, " +
                                "recurrence INTEGER, " +
                                "first_type INTEGER, " +
                                "second_type INTEGER, " +
                                "title TEXT, " +
                                "description TEXT, " +
                                "event_location TEXT, " +
                                "access_level INTEGER, " +
                                "thumb_image_url TEXT, " +
                                "image_url TEXT, " +
                                "html5_url TEXT, " +
                                "source_url TEXT, " +
                                "voice_url TEXT, " +
                                "is_dirty BOOLEAN, " +
                                "is_deleted BOOLEAN, " +
                                "is_deleted_by_creator BOOLEAN, " +
                                "notification_status INTEGER " +
                                ");";

            // Created before the transaction, so this table exists even when the copy steps fail.
            db.execSQL(SQL_CREATE_TABLE_ALL_REMINDER);

            // From here on one transaction: a step that fails undoes them all, version_info too, so
            // the next start migrates again and no old reminder is left behind. Until then the app
            // runs on the empty all_reminder created above.
            db.beginTransaction();
            // 创建版本信息表
            final String SQL_CREATE_TABLE_VERSION_INFO =
                    "CREATE TABLE IF NOT EXISTS version_info ( db_version_code INTEGER, db_version_name TEXT, app_version_code INTEGER, app_version_name TEXT )";

            db.execSQL(SQL_CREATE_TABLE_VERSION_INFO);

            // version_info is written before any copy step, in the same transaction as the copies.
            ContentValues versionInfo = new ContentValues();
            versionInfo.put("db_version_code",1);
            versionInfo.put("db_version_name","1.1.6");
            versionInfo.put("app_version_code",PackageInfo.getVersionCode(context));
            versionInfo.put("app_version_name",PackageInfo.getVersionName(context));

            db.insert("version_info", null, versionInfo);

            // Timed activities are first pinned to 10:00 on their own day by taking 'start of day'
            // plus ten hours. After the later eight-hour shift, such a row ends up stored as
            // 02:00.
            String SQL_UPDATE_ACTIVITY_TIME = "UPDATE activitySyncRemind " +
                                              "SET start_time = datetime(start_time,'start of day',+'10 hour') " +
                                              "WHERE istime = 1;";
            db.execSQL(SQL_UPDATE_ACTIVITY_TIME);

            // Copies every activity row with fixed values: is_chinese_calendar 0, minutes 0,
            // recurrence 0, first_type 5, second_type -1, is_dirty 1 and both delete flags 0.
            // creator fields become owner fields, address becomes event_location and ispublic
            // becomes access_level. notification_status is 1 only when isremind is 2.
            final String SQL_COPY_TABLE_ACTIVITY_TO_REMINDER = " INSERT INTO all_reminder" +
                    "( user_id, " +
                    "activity_id" +
                    ", owner" +
                    ", owner_image_url" +
                    ", owner_name" +
                    ",dtstart" +
                    ", is_chinese_calendar" +
                    ", minutes" +
                    ", recurrence" +
                    ", first_type" +
                    ", second_type" +
                    ",  title" +
                    ",  description" +
                    ", event_location" +
                    ", access_level" +
                    ", is_dirty" +
                    ", is_deleted" +
                    ", is_deleted_by_creator" +
                    ", notification_status" +
                    " ) " +
                    "SELECT user_id,  activity_id,  creator_userid,  creator_imgurl,  creator_name, " +
                    "start_time, 0, 0, 0, 5, -1, " +
                    "title, " +
                    "description, address, ispublic, 1, 0, 0, ( CASE isremind WHEN 2 THEN 1 ELSE 0 END ) " +
                    "FROM activitySyncRemind";
            db.execSQL(SQL_COPY_TABLE_ACTIVITY_TO_REMINDER);

            // Only user_remind rows whose remind2 matches a remind_type2 _id are copied, because
            // of the inner join. issystem 0 gives user_id -1 and is_deleted 0; issystem 1 gives
            // user_id 0 and is_deleted 1. second_type takes remind_type2's server_id.
            final String SQL_COPY_USER_REMIND_TO_ALL_REMINDER = " INSERT INTO all_reminder( " +
                        "user_id, " +
                        "dtstart, " +
                        "is_chinese_calendar, " +
                        "minutes, " +
                        "recurrence, " +
                        "first_type, " +
                        "second_type, " +
                        "title, " +
                        "access_level, " +
                        "is_dirty, " +
                        "is_deleted, " +
                        "is_deleted_by_creator, " +
                        "notification_status" +
                        " ) "+
                        "SELECT user_remind.issystem -1, " +
                              "DATETIME(SUBSTR(user_remind.solar_date,1,4)||'-'||SUBSTR(user_remind.solar_date,5,2)||'-'||SUBSTR(user_remind.solar_date,7,2),'START OF DAY','+10 HOUR'), " +
                              " user_remind.cal_type, " +
                              "0, " +
                              " 0, " +
                              "user_remind.remind1, " +
                              " remind_type2.[server_id], " +
                              "( " +
                              " CASE user_remind.remind1 " +
                              " WHEN 2 THEN user_remind.contact_name||user_remind.title " +
                              " ELSE user_remind.title " +
                              " END " +
                              "), " +
                              "1, " +
                              "user_remind.issystem, " +
                              "0, " +
                              "0, " +
                              "( CASE user_remind.isremind WHEN 0 THEN 1 ELSE 0 END )" +
                              " FROM user_remind , remind_type2" +
                              " WHERE user_remind.[remind2] = remind_type2.[_id];";

            db.execSQL(SQL_COPY_USER_REMIND_TO_ALL_REMINDER);
            // Shifts every row in all_reminder, both copies above included, back eight hours into
            // the same stored form that addReminder writes.
            String UPDATE_ALL_REMINDER_TIME_TO_UTC = "UPDATE all_reminder " +
                        "SET dtstart = DATETIME(dtstart,'-8 HOUR')";
            db.execSQL(UPDATE_ALL_REMINDER_TIME_TO_UTC);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The failure may come before beginTransaction, for example from the CREATE TABLE of
            // all_reminder, and endTransaction must only be called while a transaction is open.
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
        db.close();
        return;
    }

    /**
     * Hands unclaimed rows (user_id 0) to the logged-in user in two passes. The first also fills
     * in owner id, image and nickname where no owner is set; the second assigns the user to the
     * remaining rows and keeps their existing owner. The order matters: run the other way round,
     * the first statement would find no user_id 0 rows left.
     */
    public static void setReminderUserId(){
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        String userId = String.valueOf(SPHelper.getUserId());
        db.execSQL("update all_reminder set " +
                       "user_id = ?, " +
                       "owner = ?, " +
                       "owner_image_url = ?, " +
                       "owner_name = ? " +
                       " where " +
                       "user_id = 0 and (" +
                       "owner is null or " +
                       "owner = 0" +
                       ")",
                new String[]{userId,
                             userId,
                             SPHelper.getUserImgUrl(),
                             SPHelper.getNickName()});
        db.execSQL("update all_reminder set " +
                "user_id = ? " +
                "where " +
                "user_id = 0", new String[]{userId});
        db.close();
    }

    /**
     * Returns unnotified reminders whose alert window contains the current UTC time. The window
     * runs from dtstart minus minutes × 60 seconds up to dtstart: with a dtstart of 10:00 and
     * minutes 15, it spans 09:45 to 10:00. Only the _id column is selected.
     */
    public static ArrayList<Reminder> getMissedNotifyReminder(){
        ArrayList<Reminder> reminderList = new ArrayList<Reminder>();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        String querySql = "SELECT  _id " +
                "FROM all_reminder " +
                "WHERE  " +
                    "notification_status = 0  " +
                    "AND DATETIME('NOW') BETWEEN DATETIME(STRFTIME('%s', " +
                        "dtstart" +
                        ") - minutes * 60,  " +
                        "'UNIXEPOCH') " +
                    "AND dtstart";
        Cursor cursor = db.rawQuery(querySql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            reminderList.add(Reminder.getReminderByCursor(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return reminderList;
    }
    /**
     * Returns unnotified reminders whose alert time (dtstart minus minutes, converted to local
     * time) falls between now and local midnight two days on, so the rest of today and all of
     * tomorrow. For example, minutes 30 with a start at 09:00 tomorrow gives an alert at 08:30
     * tomorrow, which is included. Selects _id, dtstart in milliseconds and minutes.
     */
    public static ArrayList<Reminder> getTodayNotifyReminder() {
        ArrayList<Reminder> reminderList = new ArrayList<Reminder>();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        String querySql = "SELECT _id, " +
                "(STRFTIME('%s',dtstart)+STRFTIME('%f',dtstart))*1000 AS dtstart, " +
                "minutes " +
        "FROM all_reminder " +
        "WHERE  " +
                "notification_status = 0  " +
                " AND DATETIME(STRFTIME('%s', " +
                "dtstart" +
                ") - minutes * 60,  " +
                "'UNIXEPOCH', 'localtime') " +
                " BETWEEN DATETIME('now', 'localtime') AND DATETIME('now','localtime','START OF DAY','+2 DAYS')";
        Cursor cursor = db.rawQuery(querySql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            reminderList.add(Reminder.getReminderByCursor(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return reminderList;
    }

    /**
     * Upcoming reminders in ascending start order. Rows with user_id -1 are included from the
     * start of local today up to one year ahead, whatever their is_deleted flag. The current
     * user's rows are included from the start of today with no upper bound, but only when not
     * soft-deleted.
     */
    public static ArrayList<Reminder> getReminderList() {
        ArrayList<Reminder> reminderList = new ArrayList<Reminder>();
        String userId = String.valueOf(SPHelper.getUserId());
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        String querySql = "SELECT  _id, " +
                                  "remind_id, " +
                                  "info_id, " +
                                  "user_id, " +
                                  "title, " +
                                  "(strftime('%s',dtstart)+strftime('%f',dtstart))*1000 as dtstart, " +
                                  " owner, " +
                                  " owner_name, " +
                                  "owner_image_url, " +
                                  "first_type, " +
                                  "second_type, " +
                                  "event_location, " +
                                  " description, " +
                                  "image_url, " +
                                  "thumb_image_url, " +
                                  "minutes, " +
                                  "recurrence, " +
                                  "is_chinese_calendar, " +
                                  "source_url, " +
                                  "access_level " +
                          "FROM all_reminder " +
                          "where " +
                              "( user_id = -1 AND  datetime(dtstart , 'localtime') " +
                              "BETWEEN datetime('now', 'localtime','start of day') " +
                              " AND DATETIME('now', 'localtime','START OF DAY',+'1 YEAR') ) " +
                          "OR( user_id= ? " +
                              "and " +
                              "datetime(dtstart, 'localtime')" +
                                    " >= datetime('now', 'localtime', 'start of day') " +
                              "and is_deleted == 0 " +
                            ") " +
                          "ORDER BY dtstart ASC " ;

        DbConnection dbConnection = null;
        try {
            dbConnection = DbConnection.getConnection(path);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Cursor cursor = dbConnection.query(querySql, new String[]{userId});
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    reminderList.add(Reminder.getReminderByCursor(cursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbConnection.close();
        }
        return reminderList;
    }

    /**
     * Returns every row still marked dirty, for all users and including soft-deleted ones.
     * is_deleted is selected so that callers can tell a pending deletion from a pending edit.
     */
    public static ArrayList<Reminder> getDirtyReminder() {
        ArrayList<Reminder> reminderList = new ArrayList<Reminder>();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        String querySql = " select " +
                                    " user_id," +
                                    " _id, " +
                                    " activity_id," +
                                    " info_id, " +
                                    " remind_id, " +
                                    " title, " +
                                    " description, " +
                                    " (strftime('%s',dtstart)+strftime('%f',dtstart))*1000 as dtstart, " +
                                    "is_chinese_calendar, " +
                                    "event_location, " +
                                    "first_type, " +
                                    "image_url, " +
                                    "thumb_image_url, " +
                                    "voice_url, " +
                                    "source_url, " +
                                    "owner_ip, " +
                                    "owner_jw, " +
                                    "owner_area, " +
                                    "owner, " +
                                    "is_deleted, " +
                                    "second_type, " +
                                    "recurrence, " +
                                    "minutes, " +
                                    "access_level, " +
                                    "html5_url" +
                    " from all_reminder" +
                    " where is_dirty = 1";
        Cursor cursor = db.rawQuery(querySql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            reminderList.add(Reminder.getReminderByCursor(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return reminderList;
    }

    /**
     * The current user's non-deleted reminders that started before local midnight today, newest
     * first. Unlike getReminderList, rows with user_id -1 are not included.
     */
    public static ArrayList<Reminder> getHistoryReminders() {
        ArrayList<Reminder> reminderList = new ArrayList<Reminder>();
        String userId = String.valueOf(SPHelper.getUserId());
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        String querySql = "SELECT  _id, " +
                "user_id, " +
                "title, " +
                "(strftime('%s',dtstart)+strftime('%f',dtstart))*1000 as dtstart, " +
                " owner, " +
                " owner_name, " +
                "owner_image_url, " +
                "first_type, " +
                "second_type, " +
                "event_location, " +
                " description, " +
                "image_url, " +
                "thumb_image_url, " +
                "minutes, " +
                "is_chinese_calendar, " +
                "source_url " +
                "FROM all_reminder " +
                "where user_id= ? " +
                "and " +
                "datetime(dtstart, 'localtime')" +
                " < datetime('now', 'localtime', 'start of day') " +
                "and is_deleted == 0 " +
                "ORDER BY dtstart desc " ;

        DbConnection dbConnection = null;
        try {
            dbConnection = DbConnection.getConnection(path);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Cursor cursor = dbConnection.query(querySql, new String[]{userId});
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    reminderList.add(Reminder.getReminderByCursor(cursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbConnection.close();
        }
        return reminderList;
    }

    /**
     * Returns null rather than an empty list for null or empty text, so callers must check. The
     * text is wrapped in % for a substring LIKE match, so any % or _ typed by the user also acts
     * as a wildcard; SQLite's LIKE ignores case only for ASCII letters.
     */
    public static ArrayList<Reminder> searchReminders(String searchText) {
        ArrayList<Reminder> reminderList = null;
        if (TextUtils.isEmpty(searchText)) {
            return reminderList;
        } else {
            searchText = "%" + searchText + "%";
        }
        reminderList = new ArrayList<Reminder>();
        String userId = String.valueOf(SPHelper.getUserId());
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        // Public rows (user_id -1) match only within one year either side of today, while the
        // current user's non-deleted rows match at any time.
        String querySql = "SELECT  _id, " +
                "remind_id, " +
                "info_id, " +
                "user_id, " +
                "title, " +
                "(strftime('%s',dtstart)+strftime('%f',dtstart))*1000 as dtstart, " +
                " owner, " +
                " owner_name, " +
                "owner_image_url, " +
                "first_type, " +
                "second_type, " +
                "event_location, " +
                " description, " +
                "image_url, " +
                "thumb_image_url, " +
                "minutes, " +
                "recurrence, " +
                "is_chinese_calendar, " +
                "source_url, " +
                "access_level " +
                "FROM all_reminder " +
                "where " +
                "( title LIKE ? " +
                " OR description LIKE ? " +
                " ) " +
        "AND(" +
                "( user_id = -1 AND  datetime(dtstart , 'localtime') " +
                "BETWEEN DATETIME('now', 'localtime','START OF DAY','-1 YEAR') " +
                " AND DATETIME('now', 'localtime','START OF DAY','+1 YEAR') ) " +
                "OR( user_id= ? " +
                "and is_deleted == 0 " +
                ") " +
                ") " +
                "ORDER BY dtstart asc " ;

        DbConnection dbConnection = null;
        try {
            dbConnection = DbConnection.getConnection(path);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Cursor cursor = dbConnection.query(querySql, new String[]{searchText,searchText,userId});
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    reminderList.add(Reminder.getReminderByCursor(cursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbConnection.close();
        }
        return reminderList;
    }

    /**
     * Called after an upload. Every row in the list that was soft-deleted is removed first. The
     * update then stores the server's info_id and remind_id and clears is_dirty; for rows already
     * removed it matches nothing. Statements run one by one with no transaction.
     */
    public static void updateReminderIdAfterSync(ArrayList<Reminder> reminderList){
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        String updateSql = "UPDATE all_reminder SET " +
                                 "info_id = ?, " +
                                 "remind_id = ?, " +
                                 "is_dirty = 0 " +
                           "WHERE _id = ?";
        String deleteSql = "DELETE FROM all_reminder" +
                           " WHERE _id = ? AND is_deleted = 1";
        for (Reminder reminder : reminderList) {
            db.execSQL(deleteSql, new String[] {String.valueOf(reminder.getId())});
        }
        for (Reminder reminder : reminderList) {
            db.execSQL(updateSql, new String[] { reminder.getInfoId(), reminder.getRemindId(), String.valueOf(reminder.getId()) });
        }
        db.close();
    }

    /**
     * Applies server data row by row. A reminder deleted on the server, or deleted by its creator
     * when the local user is that owner, is removed by remind_id. Anything else is upserted
     * through addReminder with isDirty false, so it does not go back up in the next upload.
     */
    public static void insertUpdateOrDeleteRemindersAfterSyncDown(ArrayList<Reminder> reminderList){
        for (Reminder reminder : reminderList) {
            if (reminder.isDeleted() || (reminder.hasDeletedByCreator() && reminder.getUserId() == reminder.getOwnerId())) {
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path,null);
                String sql = "DELETE FROM all_reminder WHERE " +
                        "remind_id = ?";
                db.execSQL(sql, new Object[]{reminder.getRemindId()});
                db.close();
                BGLog.e(reminder.toString());
            } else {
                addReminder(reminder, false);
                BGLog.d(reminder.toString());
            }
        }
    }

    /**
     * Get name of message type from messageTypeId
     */
    public static String getMessageTypeNameById(int messageTypeId) {
        // Returns null when no remind_type2 row has this server_id, the same value the migration
        // copied into all_reminder.second_type.
        String messageTypeName = null;
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        String sql = "SELECT message_type_name from remind_type2 where server_id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{ String.valueOf(messageTypeId) });
        if (cursor.moveToFirst() && !cursor.isAfterLast()) {
            messageTypeName = cursor.getString(0);
        }
        db.close();
        cursor.close();
        return messageTypeName;
    }
}
