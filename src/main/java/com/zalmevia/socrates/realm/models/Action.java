/*
 * Realm record of a labelled action, stored under a string primary key and referenced from
 * CalendarEvent's action list.
 */
package com.zalmevia.socrates.realm.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/**
 * A follow-up action offered on an event or feedback, keyed by the server action id.
 */
public class Action extends RealmObject {
    /**
     * Required, so Realm rejects a null id, and as primary key each id is stored at most once.
     */
    @PrimaryKey
    @Required
    private String id;
    private String label;

    public Action() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
