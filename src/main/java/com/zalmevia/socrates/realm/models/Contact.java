/*
 * Realm-persisted contact record keyed by a required string id; it holds only nullable text fields
 * for reaching the person and has no logic beyond getters and setters.
 */
package com.zalmevia.socrates.realm.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/**
 * A contact of the user's organisation.
 */
public class Contact extends RealmObject {
    @PrimaryKey
    @Required
    private String id;
    private String name;
    private String email;
    /**
     * Stored as free text; nothing in this class checks its format, and the same holds for email
     * and phone.
     */
    private String skype;
    private String phone;
    private String description;

    public Contact() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSkype() {
        return skype;
    }

    public void setSkype(String skype) {
        this.skype = skype;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
