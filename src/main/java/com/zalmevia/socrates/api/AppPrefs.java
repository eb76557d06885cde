/*
 * Reads and writes the app's login, session, token, flag and calendar values through PrefsStore,
 * which getPrefs builds from the Base64-decoded "ekey" value each time it is called. Most writers
 * open a PrefsStore.PrefsEditor, put values and commit. setFirstSync and setProfileShow instead
 * encrypt a single flag byte with the store's cipher and key and write it straight to the
 * underlying SharedPreferences. Several accessors are aliases that delegate to another method and
 * so share its key. Calendar state is kept both as a comma-separated id list and as a JSON
 * document that uses DateTime adapters.
 */
package com.zalmevia.socrates.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import app.calendar.AcknowledgedEventData;
import app.crypto.CryptoException;
import hirondelle.date4j.DateTime;
import app.prefs.PrefsStore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalmevia.socrates.util.NUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Static accessors over preference storage. Every method goes through getPrefs, so each read or
 * write uses its own newly built PrefsStore.
 */
public final class AppPrefs {
    /**
     * Institution and username are put into one editor and committed together, so both keys are
     * written in the same commit.
     */
    public static void saveLogin(Context context, String institution, String username) {
        PrefsStore.PrefsEditor edit = getPrefs(context).new PrefsEditor();
        edit.putString("key_login_institution", institution);
        edit.putString("key_login_username", username);
        edit.commit();
    }

    public static String getLoginInstitution(Context context) {
        return getPrefs(context).getString("key_login_institution", null);
    }

    public static void saveNimblToken(Context context, String token) {
        PrefsStore.PrefsEditor edit = getPrefs(context).new PrefsEditor();
        edit.putString("key_nimbl_token", token);
        edit.commit();
    }

    /**
     * All six session fields go out in a single commit; SessionManager.clearSessionData passes
     * null for every one of them when a session ends.
     */
    public static void saveSession(Context context, String sessionId, String userId, String userHid, String userName, String userLogo, String userPin) {
        PrefsStore.PrefsEditor edit = getPrefs(context).new PrefsEditor();
        edit.putString("key_session_id", sessionId);
        edit.putString("key_user_id", userId);
        edit.putString("key_user_hid", userHid);
        edit.putString("key_user_name", userName);
        edit.putString("key_user_logo", userLogo);
        edit.putString("key_user_pin", userPin);
        edit.commit();
    }

    public static String getSessionId(Context context) {
        return getPrefs(context).getString("key_session_id", null);
    }

    public static String getUserId(Context context) {
        return getPrefs(context).getString("key_user_id", null);
    }

    public static String getUserLogo(Context context) {
        return getPrefs(context).getString("key_user_logo", null);
    }

    /**
     * Defaults to false when the flag has never been stored; isTokenRegistered delegates here.
     */
    public static boolean isGcmRegistered(Context context) {
        return getPrefs(context).getBoolean("key_gcm_registered", false);
    }

    /**
     * Stores the flag as the encryption of one byte, 1 for true and 0 for false, Base64-encoded
     * with flag 2 (NO_WRAP) under key_first_sync_HBE, written through SharedPreferences rather
     * than PrefsEditor. If encrypt throws, the stack trace is printed and no new value is put, so
     * whatever was stored before stays.
     */
    public static void setFirstSync(Context context, boolean firstSync) {
        PrefsStore prefs = getPrefs(context);
        SharedPreferences.Editor edit = prefs.prefs.edit();
        byte[] encrypted = null;
        try {
            encrypted = prefs.cipher.encrypt(new byte[]{firstSync ? (byte) 1 : 0}, prefs.key);
        } catch (IOException | CryptoException e) {
            e.printStackTrace();
        }
        if (encrypted != null) {
            edit.putString("key_first_sync_HBE", Base64.encodeToString(encrypted, 2));
            edit.commit();
        }
        edit.commit();
    }

    /**
     * Same encrypted one-byte scheme as setFirstSync, under key_profile_show_HBE; clearSessionData
     * calls it with false.
     */
    public static void setProfileShow(Context context, boolean show) {
        PrefsStore prefs = getPrefs(context);
        SharedPreferences.Editor edit = prefs.prefs.edit();
        byte[] encrypted = null;
        try {
            encrypted = prefs.cipher.encrypt(new byte[]{show ? (byte) 1 : 0}, prefs.key);
        } catch (IOException | CryptoException e) {
            e.printStackTrace();
        }
        if (encrypted != null) {
            edit.putString("key_profile_show_HBE", Base64.encodeToString(encrypted, 2));
            edit.commit();
        }
        edit.commit();
    }

    public static PrefsStore getPrefs(Context context) {
        // Without a configured ekey the store gets a null key string (see PrefsStore).
        String ekey = NUtil.getNVal("ekey");
        // ekey is Base64 text decoded with flag 2 (NO_WRAP); the decoded bytes are read as UTF-8
        // to form the key string passed to PrefsStore.
        String key = ekey == null ? null : new String(Base64.decode(ekey.getBytes(), 2), StandardCharsets.UTF_8);
        return new PrefsStore(context, key);
    }

    /**
     * Same store as getPrefs (AppPrefs.getPreferences).
     */
    public static PrefsStore getPreferences(Context context) {
        return getPrefs(context);
    }

    /**
     * Same encrypted store as getPrefs; used where the PIN hash is written.
     */
    public static PrefsStore getSecurePrefs(Context context) {
        return getPrefs(context);
    }

    /**
     * True once update_push_id succeeded (same flag as isGcmRegistered).
     */
    public static boolean isTokenRegistered(Context context) {
        return isGcmRegistered(context);
    }

    /**
     * The logo URL stored with the session (key_user_logo).
     */
    public static String getLogoUrl(Context context) {
        return getUserLogo(context);
    }

    /**
     * The API session token (key_session_id); null when logged out.
     */
    public static String getUserToken(Context context) {
        return getSessionId(context);
    }

    /**
     * The stored user name (key_user_name).
     */
    public static String getUser(Context context) {
        return getPrefs(context).getString("key_user_name", null);
    }

    /**
     * Stores or, with null, clears the external (nimbl) token kept next to the session.
     */
    public static void saveToken(Context context, String token) {
        saveNimblToken(context, token);
    }

    /**
     * The stored value is split on commas and empty pieces are dropped, so "a,,b," gives [a, b]
     * and the default "" gives an empty list; SessionManager.logout cancels one alarm per id
     * returned.
     */
    public static ArrayList<String> getCalendarEventIds(Context context) {
        String string = getPrefs(context).getString("key_calendar_event_activation_ids", "");
        ArrayList<String> eventIds = new ArrayList<>();
        for (String str : string.split(",")) {
            if (str.length() > 0) {
                eventIds.add(str);
            }
        }
        return eventIds;
    }

    /**
     * Reads the acknowledged-events JSON, removes eventId from its entries and commits the whole
     * document back, using a second PrefsStore for the read.
     */
    public static void removeAcknowledgedEvent(Context context, String eventId) {
        PrefsStore.PrefsEditor edit = getPrefs(context).new PrefsEditor();
        String string = getPrefs(context).getString("key_calendar_event_acknowledged_data", "");
        GsonBuilder builder = new GsonBuilder();
        // Both DateTime adapters are registered so DateTime values inside the data can be parsed
        // and then written back.
        builder.registerTypeAdapter(DateTime.class, new DateTimeSerializer());
        builder.registerTypeAdapter(DateTime.class, new DateTimeDeserializer());
        Gson gson = builder.create();
        AcknowledgedEventData data = gson.fromJson(string, AcknowledgedEventData.class);
        // Gson yields null for the empty default, so when nothing was stored nothing is written.
        if (data != null) {
            data.entries.remove(eventId);
            edit.putString("key_calendar_event_acknowledged_data", gson.toJson(data));
            edit.commit();
        }
    }

    public static void saveProfilePhotoVersion(Context context, int version) {
        PrefsStore.PrefsEditor edit = getPrefs(context).new PrefsEditor();
        edit.putInt("key_profile_photo_ver", version);
        // Uses apply where the other writers here use commit; clearSessionData resets this version
        // to 0.
        edit.apply();
    }
}
