/*
 * Realm-persisted record of a queued task whose parameters are kept as a JSON string and turned
 * back into a RequestConfig by toStickyTask.
 */
package com.zalmevia.nfxutils.utils.stickyback.realm.models;

import com.google.gson.Gson;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Type;
import java.util.Map;

import app.sticky.RequestConfig;

public class Task extends RealmObject {

    /**
     * Realm primary key, unique per stored task; it is also the first value handed to
     * RequestConfig.
     */
    @PrimaryKey
    private int id;
    private int type;
    private long created;
    private int priority;
    private String stream;
    private String name;
    /**
     * JSON text that must parse as the Type given to toStickyTask; setParams does no checking of
     * its own.
     */
    private String params;

    public Task() {
    }

    public long getCreated() {
        return created;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParams() {
        return params;
    }

    public int getPriority() {
        return priority;
    }

    public String getStream() {
        return stream;
    }

    public int getType() {
        return type;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setStream(String channel) {
        this.stream = channel;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The caller supplies both the Gson instance and the map Type, so the stored JSON has to match
     * that Type, and a null params string gives a null map. Values reach RequestConfig in the
     * order id, type, name, stream, priority, values, created.
     */
    public RequestConfig toStickyTask(Gson gson, Type type) {
        // params are stored as JSON and parsed back into a map
        Map<String, String> values = gson.fromJson(this.getParams(), type);
        return new RequestConfig(this.getId(), this.getType(), this.getName(), this.getStream(), getPriority(), values, this.getCreated());
    }
}
