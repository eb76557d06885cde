/*
 * Realm record of a calendar event: its texts, start and end dates, status and type codes,
 * recurrence frequency and multiplier, check-in and reminder settings, a list of Action records,
 * contact details and a call id. Besides getters and setters it offers hasContact, which tells
 * whether any contact detail is filled in. It also offers duplicate, which builds an unmanaged
 * copy with fresh Date objects so the copy's dates can be changed without touching this event.
 */
package com.zalmevia.socrates.realm.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;

/**
 * A calendar event; recurring events are moved to their next occurrence when read.
 */
public class CalendarEvent extends RealmObject {
    /**
     * Required primary key, so a null id is rejected and an id is stored at most once.
     */
    @PrimaryKey
    @Required
    private String id;
    private String creatorUserId;
    private String title;
    private String description;
    private String room;
    private String address;
    private String location;
    /**
     * Nullable; duplicate copies the Date rather than sharing it.
     */
    private Date start;
    private Date end;
    private String checkOptionId;
    private String feedbackId;
    private int status;
    private int type;
    /**
     * frequency and frequencyMultiplier are plain ints, and this class checks no range on them.
     */
    private int frequency;
    private int frequencyMultiplier;
    private boolean checkinRequired;
    private boolean showCheckin;
    private boolean hasReminder;
    /**
     * reminderInterval and reminderUnit are stored as given, and this class does not combine them.
     */
    private int reminderInterval;
    private int reminderUnit;
    /**
     * May be null on an unmanaged event; duplicate then leaves the copy's list null too.
     */
    private RealmList<Action> actions;
    private String contactName;
    private String contactEmail;
    private String contactSkype;
    private String contactPhone;
    private String callId;

    public CalendarEvent() {
    }

    /** True when any contact detail (name, email, Skype or phone) is filled in. */
    public boolean hasContact() {
        // With name "" and phone "123" the result is true; with all four null or "" it is false.
        return !isEmpty(contactName) || !isEmpty(contactEmail) || !isEmpty(contactSkype) || !isEmpty(contactPhone);
    }

    private static boolean isEmpty(String value) {
        // A string of spaces counts as filled, since only null and length zero count as empty.
        return value == null || value.isEmpty();
    }

    /**
     * An unmanaged copy with the same field values (the action list is copied, its actions are
     * shared), so recurrence expansion can move the dates without touching the stored event.
     */
    public CalendarEvent duplicate() {
        // An object made with the constructor is not managed by Realm, so changes to it are not
        // saved unless it is written back.
        CalendarEvent copy = new CalendarEvent();
        copy.id = id;
        copy.creatorUserId = creatorUserId;
        copy.title = title;
        copy.description = description;
        copy.room = room;
        copy.address = address;
        copy.location = location;
        // New Date objects, so calling setTime on the copy's start or end leaves this event's
        // dates unchanged.
        copy.start = start == null ? null : new Date(start.getTime());
        copy.end = end == null ? null : new Date(end.getTime());
        copy.checkOptionId = checkOptionId;
        copy.feedbackId = feedbackId;
        copy.status = status;
        copy.type = type;
        copy.frequency = frequency;
        copy.frequencyMultiplier = frequencyMultiplier;
        copy.checkinRequired = checkinRequired;
        copy.showCheckin = showCheckin;
        copy.hasReminder = hasReminder;
        copy.reminderInterval = reminderInterval;
        copy.reminderUnit = reminderUnit;
        if (actions != null) {
            // A RealmList made this way is unmanaged, so adding to or removing from it does not
            // change this event's list.
            copy.actions = new RealmList<>();
            copy.actions.addAll(actions);
        }
        copy.contactName = contactName;
        copy.contactEmail = contactEmail;
        copy.contactSkype = contactSkype;
        copy.contactPhone = contactPhone;
        copy.callId = callId;
        return copy;
    }

    @Override
    public String toString() {
        // Only the id, title, dates and recurrence are shown, and null fields print as null.
        return "CalendarEvent{id='" + id + "', title='" + title + "', start=" + start + ", end=" + end
                + ", frequency=" + frequency + ", frequencyMultiplier=" + frequencyMultiplier + "}";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreatorUserId(String creatorUserId) {
        this.creatorUserId = creatorUserId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public String getCheckOptionId() {
        return checkOptionId;
    }

    public void setCheckOptionId(String checkOptionId) {
        this.checkOptionId = checkOptionId;
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getFrequencyMultiplier() {
        return frequencyMultiplier;
    }

    public void setFrequencyMultiplier(int frequencyMultiplier) {
        this.frequencyMultiplier = frequencyMultiplier;
    }

    public void setCheckinRequired(boolean checkinRequired) {
        this.checkinRequired = checkinRequired;
    }

    public boolean hasShowCheckin() {
        return showCheckin;
    }

    public void setShowCheckin(boolean showCheckin) {
        this.showCheckin = showCheckin;
    }

    public void setHasReminder(boolean hasReminder) {
        this.hasReminder = hasReminder;
    }

    public int getReminderInterval() {
        return reminderInterval;
    }

    public void setReminderInterval(int reminderInterval) {
        this.reminderInterval = reminderInterval;
    }

    public int getReminderUnit() {
        return reminderUnit;
    }

    public void setReminderUnit(int reminderUnit) {
        this.reminderUnit = reminderUnit;
    }

    public RealmList<Action> getActions() {
        return actions;
    }

    public void setActions(RealmList<Action> actions) {
        this.actions = actions;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setContactSkype(String contactSkype) {
        this.contactSkype = contactSkype;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }
}
