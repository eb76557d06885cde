/*
 * Realm-persisted feedback form keyed by a required string id. It carries name, summary and form
 * text, a separate content id, a group id and name copied onto each form, a numeric status and a
 * list of Action rows.
 */
package com.zalmevia.socrates.realm.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/**
 * A feedback form offered to the user, grouped by feedback group.
 */
public class Feedback extends RealmObject {
    @PrimaryKey
    @Required
    private String id;
    private String name;
    private String summary;
    private String form;
    private String feedbackContentId;
    /**
     * Group id and name are stored on every form rather than as a linked group object, so each
     * form in a group repeats the same pair.
     */
    private String groupId;
    private String groupName;
    /**
     * Status is a bare int; its codes are not defined in this class.
     */
    private int status;
    /**
     * This is a list of links to Action rows; removing an entry from the managed list unlinks that
     * Action without deleting it.
     */
    private RealmList<Action> actions;

    public Feedback() {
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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getFeedbackContentId() {
        return feedbackContentId;
    }

    public void setFeedbackContentId(String feedbackContentId) {
        this.feedbackContentId = feedbackContentId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public RealmList<Action> getActions() {
        return actions;
    }

    public void setActions(RealmList<Action> actions) {
        this.actions = actions;
    }
}
