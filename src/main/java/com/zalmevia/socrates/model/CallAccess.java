/*
 * Gson-mapped holder for a call access response: four JSON keys bind to private fields through
 * @SerializedName, and only the meeting URL has a getter.
 */
package com.zalmevia.socrates.model;

import com.google.gson.annotations.SerializedName;

public class CallAccess {

    @SerializedName("meeting_id")
    private String meetingId;

    @SerializedName("meeting_name")
    private String meetingName;

    @SerializedName("jwt")
    private String Jwt;

    @SerializedName("meeting_url")
    private String meetingUrl;

    public final String getMeetingUrl() {
        return meetingUrl;
    }
}
