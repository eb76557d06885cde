/*
 * Plain holder of a mutable map from event id to a date4j DateTime; it starts as an empty HashMap.
 */
package app.calendar;

import hirondelle.date4j.DateTime;

import java.util.HashMap;
import java.util.Map;

/**
 * Calendar reminders the user has acknowledged, by event id, kept as JSON in the prefs
 * (key_calendar_event_acknowledged_data).
 */
public final class AcknowledgedEventData {
    public Map<String, DateTime> entries = new HashMap<>();
}
