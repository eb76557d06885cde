/*
 * Realm-persisted node of a document tree: each item has a string id, naming and type text, a size
 * and a contents list of child DocItem objects, so folders and their entries form a tree inside
 * the database. The list holds links to other DocItem rows, so one item can appear in several
 * lists, and removing it from a managed list does not delete the item itself.
 */
package com.zalmevia.socrates.realm.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/**
 * A document or folder; folders hold their entries in contents. The root has id "/".
 */
public class DocItem extends RealmObject {
    @PrimaryKey
    @Required
    private String id;
    private String name;
    private String path;
    private String type;
    private String time;
    private String ext;
    private String data;
    /**
     * Size is kept as a long, so values above the int limit of 2,147,483,647 bytes fit.
     */
    private long size;
    /**
     * This stays null until set on an unmanaged object; on a managed object Realm returns a live
     * list that reflects changes to the stored rows.
     */
    private RealmList<DocItem> contents;
    private int fileResumePos;
    private long timeLastAccessed;

    public DocItem() {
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public RealmList<DocItem> getContents() {
        return contents;
    }

    public void setContents(RealmList<DocItem> contents) {
        this.contents = contents;
    }

    public int getFileResumePos() {
        return fileResumePos;
    }

    public void setFileResumePos(int fileResumePos) {
        this.fileResumePos = fileResumePos;
    }

    public void setTimeLastAccessed(long timeLastAccessed) {
        this.timeLastAccessed = timeLastAccessed;
    }
}
