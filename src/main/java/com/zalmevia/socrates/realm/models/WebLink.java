/*
 * Persists one web link as a Realm object keyed by a string id, storing its display text, url,
 * icon, color and the name and id of its resource group as plain strings, with matching getters
 * and setters and no logic of its own.
 */
package com.zalmevia.socrates.realm.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class WebLink extends RealmObject {

    @PrimaryKey
    @Required
    private String id;

    private String title;
    private String description;
    private String summary;
    private String url;
    private String icon;
    private String color;
    /**
     * Group name and group id are stored separately; nothing here keeps them consistent.
     */
    private String resourceGroup;
    private String resourceGroupId;

    /**
     * Realm requires a public no-argument constructor.
     */
    public WebLink() {}

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public String getColor() {
        return color;
    }

    public String getResourceGroup() {
        return resourceGroup;
    }

    public String getResourceGroupId() {
        return resourceGroupId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setResourceGroup(String resourceGroup) {
        this.resourceGroup = resourceGroup;
    }

    public void setResourceGroupId(String resourceGroupId) {
        this.resourceGroupId = resourceGroupId;
    }
}
