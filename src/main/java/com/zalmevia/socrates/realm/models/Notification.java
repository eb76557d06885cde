/*
 * Realm-persisted notification keyed by a required string id. The sent, received and read times
 * are stored as plain long epoch milliseconds. Each getter and setter converts them to and from
 * date4j DateTime in UTC, with 0 standing for unset: the getters return null for it and the has
 * methods test for a nonzero value. The flags for pending sync, system origin and local
 * modification are simple stored booleans.
 */
package com.zalmevia.socrates.realm.models;

import hirondelle.date4j.DateTime;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.TimeZone;

/**
 * A notification received by push or sync; params is its raw JSON.
 */
public class Notification extends RealmObject {
    /**
     * One fixed zone is used for every conversion, so the stored millisecond value does not shift
     * with the device's time zone.
     */
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    @PrimaryKey
    @Required
    private String id;
    private String type;
    private String message;
    private String params;
    private int status;
    private boolean sync;
    private boolean system;
    private boolean modified;
    /**
     * Epoch milliseconds, where 0 means no value; a time exactly at the epoch therefore reads back
     * the same as unset.
     */
    private long sent;
    private long received;
    private long read;

    public Notification() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** True while the change still has to be sent to the server. */
    public boolean isSyncRequired() {
        return sync;
    }

    public void setSyncRequired(boolean sync) {
        this.sync = sync;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /** Null when not set (stored as 0). */
    public DateTime getSent() {
        // Example: a stored 1000 becomes the DateTime one second after the epoch in UTC, and a
        // stored 0 gives null.
        return sent == 0 ? null : DateTime.forInstant(sent, UTC);
    }

    public boolean hasSent() {
        return sent != 0;
    }

    public void setSent(DateTime sent) {
        // Passing null stores 0, so a later hasSent() returns false; otherwise the instant is read
        // as UTC milliseconds.
        this.sent = sent == null ? 0 : sent.getMilliseconds(UTC);
    }

    /** Null when not set (stored as 0). */
    public DateTime getReceived() {
        return received == 0 ? null : DateTime.forInstant(received, UTC);
    }

    public boolean hasReceived() {
        return received != 0;
    }

    public void setReceived(DateTime received) {
        this.received = received == null ? 0 : received.getMilliseconds(UTC);
    }

    /** Null when not set (stored as 0). */
    public DateTime getRead() {
        return read == 0 ? null : DateTime.forInstant(read, UTC);
    }

    public boolean hasRead() {
        return read != 0;
    }

    public void setRead(DateTime read) {
        this.read = read == null ? 0 : read.getMilliseconds(UTC);
    }
}
