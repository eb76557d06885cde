/*
 * Realm record of one launcher entry. It holds display fields (title, icon, color), what to start
 * (type, package name, data), a priority, the submenu it belongs to and a lock flag, all stored as
 * plain values under a required string id.
 */
package com.zalmevia.socrates.realm.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/**
 * A launcher entry of the home screen or a submenu.
 */
public class App extends RealmObject {
    /**
     * Required primary key: Realm rejects null, and each id is stored at most once.
     */
    @PrimaryKey
    @Required
    private String id;
    private String title;
    /**
     * type, packageName and data are free text, and this class applies no rule to them.
     */
    private String type;
    private String icon;
    /**
     * Stored as text; this class does not turn it into a colour value.
     */
    private String color;
    private String packageName;
    private String data;
    private int priority;
    private int submenuId;
    /**
     * False for a new record until setLocked is called.
     */
    private boolean locked;

    public App() {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSubmenuId(int submenuId) {
        this.submenuId = submenuId;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
