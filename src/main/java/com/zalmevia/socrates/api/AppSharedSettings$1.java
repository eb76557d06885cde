package com.zalmevia.socrates.api;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import hirondelle.date4j.DateTime;

class AppSharedSettings$1 implements JsonDeserializer<DateTime> {
    public AppSharedSettings$1() {
    }

    @Override
    public final DateTime a(JsonElement json) {
        // Non-primitive JSON, such as an object or JSON null, yields null instead of throwing.
        if (json instanceof JsonPrimitive) {
            return new DateTime(json.getAsString());
        }
        return null;
    }
}
