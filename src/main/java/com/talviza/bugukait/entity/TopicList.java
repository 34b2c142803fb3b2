/*
 * Groups reminders under a name and numeric id. The list is kept by reference, and getReminders
 * returns null until setReminders is called.
 */
package com.talviza.bugukait.entity;

import java.util.ArrayList;

public class TopicList {
    private String mName;
    private int mId;
    private ArrayList<Reminder> mReminders;

    public String getName() {
        return mName;
    }
    public void setName(String name) {
        this.mName = name;
    }
    public ArrayList<Reminder> getReminders() {
        return mReminders;
    }
    public void setReminders(ArrayList<Reminder> reminders) {
        this.mReminders = reminders;
    }

    public int getId() {
        return mId;
    }
    
    public void setId(int mId) {
        this.mId = mId;
    }
}
