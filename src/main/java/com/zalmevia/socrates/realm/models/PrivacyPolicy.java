/*
 * Realm-persisted privacy policy row keyed by a long id. It holds the policy text, a version name,
 * a required flag, and effective and accepted times stored as UTC epoch milliseconds, with 0
 * meaning unset. The DateTime getters and setters do the conversion, turning 0 into null and null
 * into 0.
 */
package com.zalmevia.socrates.realm.models;

import hirondelle.date4j.DateTime;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.TimeZone;

/**
 * The privacy policy in force and when the user accepted it (0 = not yet).
 */
public class PrivacyPolicy extends RealmObject {
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    @PrimaryKey
    private long id;
    private String text;
    private int version;
    private String versionName;
    private long effective;
    private long accepted;
    private boolean required;

    public PrivacyPolicy() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Null when not set (stored as 0). */
    public DateTime getEffective() {
        return effective == 0 ? null : DateTime.forInstant(effective, UTC);
    }

    /** Null when not set (stored as 0). */
    public DateTime getAccepted() {
        return accepted == 0 ? null : DateTime.forInstant(accepted, UTC);
    }

    public void setAccepted(DateTime accepted) {
        // Passing null clears acceptance: the field goes back to 0 and getAccepted() returns null.
        this.accepted = accepted == null ? 0 : accepted.getMilliseconds(UTC);
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setEffective(DateTime effective) {
        this.effective = effective == null ? 0 : effective.getMilliseconds(UTC);
    }
}
