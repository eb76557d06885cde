package com.zalmevia.socrates.model;

import json.JsonField;

/**
 * Each field is bound to the JSON key named in its annotation; only the meeting URL has a getter.
 */
public class CallAccess {

    @JsonField ("meeting_id")
    private String meetingId;

    @JsonField ("meeting_name")
    private String meetingName;

    @JsonField ("jwt")
    private String Jwt;

    @JsonField ("meeting_url")
    private String meetingUrl;

    public final String getMeetingUrl() {
        return meetingUrl;
    }
}
