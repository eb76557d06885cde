/*
 * Realm record of a logged activity holding a type, data and notes. Its time is kept as UTC epoch
 * milliseconds and handed out as a date4j DateTime.
 */
package com.zalmevia.socrates.realm.models;

import hirondelle.date4j.DateTime;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.TimeZone;

/**
 * One entry of the user activity log, waiting to be sent; ids count up from 1.
 */
public class ActivityLog extends RealmObject {
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * Primary key of type long, so each entry needs a distinct id set by the caller.
     */
    @PrimaryKey
    private long id;
    private int type;
    private String data;
    private String notes;
    /**
     * Epoch milliseconds in UTC, with 0 meaning unset.
     */
    private long timestamp;

    public ActivityLog() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /** Null when not set (stored as 0). */
    public DateTime getTimestamp() {
        // Because 0 means unset, an instant exactly at the epoch also reads back as null.
        return timestamp == 0 ? null : DateTime.forInstant(timestamp, UTC);
    }

    public void setTimestamp(DateTime timestamp) {
        // The DateTime's fields are read as a UTC wall time when turned into milliseconds.
        this.timestamp = timestamp == null ? 0 : timestamp.getMilliseconds(UTC);
    }
}
