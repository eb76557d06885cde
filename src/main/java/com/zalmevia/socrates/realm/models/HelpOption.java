/*
 * Realm-persisted help-screen choice with the same fields as CheckinOption: a required string id
 * plus name, requires and feedbackId text, and no logic beyond accessors.
 */
package com.zalmevia.socrates.realm.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/**
 * A choice on the help screen.
 */
public class HelpOption extends RealmObject {
    @PrimaryKey
    @Required
    private String id;
    private String name;
    private String requires;
    /**
     * This is a plain string reference to a feedback item; no Realm link checks that it exists.
     */
    private String feedbackId;

    public HelpOption() {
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

    public String getRequires() {
        return requires;
    }

    public void setRequires(String requires) {
        this.requires = requires;
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }
}
