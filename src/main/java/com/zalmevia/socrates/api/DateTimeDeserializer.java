/*
 * Gson deserializer that builds a date4j DateTime from the text of a JSON primitive, reading back
 * the string form DateTimeSerializer writes.
 */
package com.zalmevia.socrates.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import hirondelle.date4j.DateTime;

import java.lang.reflect.Type;

class DateTimeDeserializer implements JsonDeserializer<DateTime> {
    public DateTimeDeserializer() {
    }

    @Override
    public final DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Non-primitive JSON, such as an object or JSON null, yields null instead of throwing.
        if (json instanceof JsonPrimitive) {
            // A number primitive is passed in its string form, so 5 reaches DateTime as the text
            // 5.
            return new DateTime(json.getAsString());
        }
        return null;
    }
}
