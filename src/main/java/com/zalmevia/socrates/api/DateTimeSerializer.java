/*
 * Gson serializer that writes a date4j DateTime as one JSON string holding date, time and a
 * nine-digit fraction.
 */
package com.zalmevia.socrates.api;

import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import hirondelle.date4j.DateTime;

import java.lang.reflect.Type;

class DateTimeSerializer implements JsonSerializer<DateTime> {
    public DateTimeSerializer() {
    }

    @Override
    public final JsonPrimitive serialize(DateTime dateTime, Type typeOfSrc, JsonSerializationContext context) {
        // Nine fraction digits keep nanoseconds, and the paired deserializer reads this string
        // back.
        return new JsonPrimitive(dateTime.format("YYYY-MM-DD hh:mm:ss.fffffffff"));
    }
}
