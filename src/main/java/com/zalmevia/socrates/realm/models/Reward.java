/*
 * Realm-persisted reward keyed by a required string id, holding display text, icon and colour
 * strings, a locked flag, a read flag and a raw long timestamp, with no logic beyond accessors.
 */
package com.zalmevia.socrates.realm.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/**
 * A reward (badge) the user can unlock.
 */
public class Reward extends RealmObject {
    @PrimaryKey
    @Required
    private String id;
    private String title;
    private String summary;
    private String description;
    private String icon;
    /**
     * Icon and colour are free-form strings; nothing in this class parses or checks them.
     */
    private String color;
    private boolean locked;
    private boolean read;
    /**
     * Unlike the times in Notification, this is a raw long with no DateTime conversion and no
     * zero-means-unset getter, so callers choose its unit.
     */
    private long timestamp;

    public Reward() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
