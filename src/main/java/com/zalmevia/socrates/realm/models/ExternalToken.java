/*
 * Realm-persisted entry for a token held for another service, keyed by a required string id. It
 * has label, context and description text beside the token data, plus visible and editable flags.
 */
package com.zalmevia.socrates.realm.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/**
 * A token the user holds for an outside service, listed on the profile.
 */
public class ExternalToken extends RealmObject {
    @PrimaryKey
    @Required
    private String id;
    private String label;
    private String context;
    private String description;
    /**
     * The token value is kept as plain text in the Realm file; this class neither encodes nor
     * masks it.
     */
    private String data;
    private boolean visible;
    private boolean editable;

    public ExternalToken() {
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

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
