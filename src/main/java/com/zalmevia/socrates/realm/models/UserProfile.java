/*
 * Persists a user's profile as a Realm object keyed by a string id, holding contact fields, a
 * voice enrolment state, a list of external tokens and a JSON config string. Feature switches and
 * pin lock limits are not stored as columns: each public accessor reparses the config string
 * through one of four private helpers and falls back to a fixed default when that string is empty
 * or cannot be parsed.
 */
package com.zalmevia.socrates.realm.models;

import android.text.TextUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.TypeUtils;

public class UserProfile extends RealmObject {

    @PrimaryKey
    @Required
    private String id;

    private String username;
    private String firstName;
    private String lastName;
    private String nickName;
    private String email;
    private String phone;
    private String birthDate;
    private String skype;
    private String gender;
    private String institutionRef;

    /**
     * Enrolment state as an integer: 1 means enrolment is required, 2 means it is registered, and
     * any other value matches neither check.
     */
    private int voiceEnrolment;

    /**
     * Source of the context and data pairs returned by getTokenReplacements.
     */
    private RealmList<ExternalToken> externalTokens;

    private String options;
    private String optionsSchema;
    /**
     * JSON object text read by the config helpers; options and optionsSchema are only stored and
     * returned.
     */
    private String config;


    /**
     * Realm needs a public no-argument constructor to build instances.
     */
    public UserProfile() {}

    /**
     * Reads through getConfig() rather than the field because a managed Realm object serves its
     * values through the accessors. A null or empty config, or text that is not a JSON object,
     * returns defaultValue; otherwise the result is whatever TypeUtils.optBoolean gives for the
     * key. The JSON is reparsed on every call.
     */
    private boolean getConfigBoolean(String name, boolean defaultValue) {
        String configurationJson = getConfig();
        if (!TextUtils.isEmpty(configurationJson)) {
            try {
                JSONObject options = new JSONObject(configurationJson);
                defaultValue = TypeUtils.optBoolean(name, options);
            }
            catch (JSONException ignore) {}
        }
        return defaultValue;
    }

    /**
     * Unlike the boolean helper, this checks the key with has first, so an absent key keeps the
     * default. A present value that getInt cannot turn into an int throws JSONException, which is
     * swallowed, so {"max_image_size":"big"} yields the default.
     */
    private int getConfigInt(String name, int defaultValue) {
        String configurationJson = getConfig();
        if (!TextUtils.isEmpty(configurationJson)) {
            try {
                JSONObject options = new JSONObject(configurationJson);
                if (options.has(name)) {
                    defaultValue = options.getInt(name);
                }
            }
            catch (JSONException ignore) {}
        }
        return defaultValue;
    }

    /**
     * Reads name from a nested object, e.g. {"settings":{"hide_profile":true}}. If the outer key
     * holds something other than an object, getJSONObject throws and the default is returned.
     */
    private boolean getConfigSubObjectBoolean(String object, String name, boolean defaultValue) {
        String configurationJson = getConfig();
        if (!TextUtils.isEmpty(configurationJson)) {
            try {
                JSONObject options = new JSONObject(configurationJson);
                if (options.has(object)) {
                    defaultValue = TypeUtils.optBoolean(name, options.getJSONObject(object));
                }
            }
            catch (JSONException ignore) {}
        }
        return defaultValue;
    }

    /**
     * Only the outer key is checked; if it exists but the inner name is missing or not an int,
     * getInt throws and the default is kept.
     */
    private int getConfigSubObjectInt(String object, String name, int defaultValue) {
        String configurationJson = getConfig();
        if (!TextUtils.isEmpty(configurationJson)) {
            try {
                JSONObject options = new JSONObject(configurationJson);
                if (options.has(object)) {
                    defaultValue = options.getJSONObject(object).getInt(name);
                }
            }
            catch (JSONException ignore) {}
        }
        return defaultValue;
    }

    /**
     * This and the next three flags come from the settings sub-object and are false when the
     * config is empty, unparseable or has no settings object.
     */
    public boolean shouldHideSettings() {
        return getConfigSubObjectBoolean("settings", "hide_security", false);
    }

    public boolean shouldHideProfile() {
        return getConfigSubObjectBoolean("settings", "hide_profile", false);
    }

    public boolean shouldHideLogout() {
        return getConfigSubObjectBoolean("settings", "hide_logout_btn", false);
    }

    public boolean shouldHideAgreement() {
        return getConfigSubObjectBoolean("settings", "hide_agreement", false);
    }

    public boolean isSharedDevice() {
        return getConfigBoolean("shared_users", false);
    }

    public boolean isAllowedOfflineDelete() {
        return getConfigBoolean("offline_delete", false);
    }

    public boolean isAllowedOfflineLogout() {
        return getConfigBoolean("offline_logout", false);
    }

    public boolean shouldCompleteProfileOnLogin() {
        return getConfigBoolean("complete_profile_on_login", false);
    }

    /**
     * Reads the same key as getPinlockActivateOnSleepMode, so the two always agree; the inactivity
     * pair below shares a key the same way.
     */
    public boolean isSleepModeReceiverRequired() {
        return getConfigBoolean("pinlock_activate_on_sleep_mode", false);
    }

    public boolean isUserInactivityPinLockRequired() {
        return getConfigBoolean("pinlock_activate_on_user_inactivity", false);
    }

    public boolean getPinlockActivateOnSleepMode() {
        return getConfigBoolean("pinlock_activate_on_sleep_mode", false);
    }

    public boolean getPinlockActivateOnUserInactivity() {
        return getConfigBoolean("pinlock_activate_on_user_inactivity", false);
    }

    public boolean isPinLockRequired() {
        return getConfigBoolean("pinlock_activate", false);
    }

    /**
     * Integer defaults apply when the config is empty or lacks the key: pin length 4, grace period
     * attempts 3, failed attempts 20, trigger time 3, minimum lockout 3.
     */
    public int getRequiredPinLength() {
        return getConfigInt("pinlock_required_pin_length", 4);
    }

    public int getRequiredNmOfMaxGracePeriodAttempts() {
        return getConfigInt("pinlock_max_number_grace_period_attempts", 3);
    }

    /**
     * The default is 60*60*24 = 86400.
     */
    public int getRequiredMaxLockoutTime() {
        return getConfigInt("pinlock_max_lockout_time", 60*60*24);
    }

    public int getRequiredNumOfMaxFailedAttempts() {
        return getConfigInt("pinlock_max_number_failed_attempts", 20);
    }

    public int getRequiredPinLockThreshold() {
        return getConfigInt("pinlock_required_time_to_trigger", 3);
    }

    public int getRequiredMinLockoutTime() {
        return getConfigInt("pinlock_min_lockout_time", 3);
    }

    /**
     * Both media limits default to 0 when unset.
     */
    public int getMaxImageSize() {
        return getConfigInt("max_image_size", 0);
    }

    public int getMaxAudioLen() {
        return getConfigInt("max_audio_len", 0);
    }

    public boolean isVoiceEnrolmentRequired() {
        return getVoiceEnrolment() == 1;
    }

    public boolean isVoiceEnrolmentRegistered() {
        return getVoiceEnrolment() == 2;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getGender() {
        return gender;
    }

    public int getVoiceEnrolment() {
        return voiceEnrolment;
    }

    public String getOptions() {
        return options;
    }

    public String getOptionsSchema() {
        return optionsSchema;
    }

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getSkype() {
        return skype;
    }

    public String getConfig() {
        return config;
    }

    /**
     * Builds a new map from each token's context to its data by walking the list in order; if two
     * tokens share a context, the later token's data replaces the earlier. Changing the returned
     * map does not touch the stored tokens.
     */
    public HashMap<String, String> getTokenReplacements() {
        HashMap<String, String> tokenReplacements = new HashMap<>();

        RealmList<ExternalToken> externalTokens = getExternalTokens();
        for (int i = 0; i < externalTokens.size(); ++ i) {
            ExternalToken token = externalTokens.get(i);
            tokenReplacements.put(token.getContext(), token.getData());
        }
        return tokenReplacements;
    }

    public String getUsername() {
        return username;
    }

    public String getInstitutionRef() {
        return institutionRef;
    }

    public RealmList<ExternalToken> getExternalTokens() {
        return externalTokens;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setSkype(String skype) {
        this.skype = skype;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setInstitutionRef(String institutionRef) {
        this.institutionRef = institutionRef;
    }

    public void setVoiceEnrolment(int voiceEnrolment) {
        this.voiceEnrolment = voiceEnrolment;
    }

    public void setExternalTokens(RealmList<ExternalToken> externalTokens) {
        this.externalTokens = externalTokens;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public void setOptionsSchema(String optionsSchema) {
        this.optionsSchema = optionsSchema;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the text as given; it is parsed only when a config accessor runs, so malformed JSON
     * goes unnoticed here.
     */
    public void setConfig(String config) {
        this.config = config;
    }
}
