/*
 * Handles the JSON reply to a profile update. The constructor captures the values that were sent.
 * On status ok they are copied into a new UserProfile that UserProfileSaveTask writes to the local
 * database, and ProfileUpdateCallback then updates the saved login and reports success. Non-ok
 * replies go first to api.handleSessionError; if it declines, code 105 gives E_SERVER and any
 * other code gives E_CREDENTIALS. Parse failures are reported as E_GENERIC.
 */
package com.zalmevia.socrates.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;
import com.zalmevia.socrates.realm.models.UserProfile;
import app.db.RealmUtil;
import app.db.UserProfileSaveTask;
import com.android.volley.Response;
import logging.Logger;
import app.screens.ShareFileCallback;

import org.json.JSONObject;

public final class UpdateProfileResponseHandler implements Response.Listener {
    public final ApiClient api;
    public final String firstName;
    public final String lastName;
    public final String nickName;
    /**
     * ProfileUpdateCallback reads this value to re-save the login once the profile is stored.
     */
    public final String username;
    public final String email;
    public final String institutionRef;
    public final String gender;
    public final String birthDate;
    public final String phone;
    public final String skype;
    public final String options;
    public final String optionsSchema;
    /**
     * ProfileUpdateCallback also reads this field, so success is reported only after the local
     * save, not when this reply arrives.
     */
    public final Callback callback;

    public UpdateProfileResponseHandler(ApiClient api, String firstName, String lastName, String username, String email,
                                 String institutionRef, String gender, String birthDate, String phone, String skype,
                                 String options, String optionsSchema, @Nullable ShareFileCallback callback) {
        this.api = api;
        this.firstName = firstName;
        this.lastName = lastName;
        // There is no nick name parameter, so nickName is always null and is written as null into
        // the saved profile.
        this.nickName = null;
        this.username = username;
        this.email = email;
        this.institutionRef = institutionRef;
        this.gender = gender;
        this.birthDate = birthDate;
        this.phone = phone;
        this.skype = skype;
        this.options = options;
        this.optionsSchema = optionsSchema;
        this.callback = callback;
    }
    @Override
    public final void onResponse(Object response) {
        JSONObject jResponse = (JSONObject) response;
        ErrorType errorType = ErrorType.E_GENERIC;
        try {
            Logger.debug(ApiClient.TAG, "updateUserProfile "+jResponse);
            if (jResponse.has("status")) {
                Logger.debug(ApiClient.TAG, "response is " + jResponse.toString());
                if (jResponse.getString("status").equals("ok")) {

                    // update the user profile
                    UserProfile profile = new UserProfile();
                    // Every update uses the fixed id 0, so each save is given the same id whatever
                    // the username.
                    profile.setId("0");
                    // First name, last name, nick name, username, email and institution are copied
                    // even when null or empty. The six optional fields below are set only when
                    // non-empty and otherwise keep the new object's defaults.
                    profile.setFirstName(firstName);
                    profile.setLastName(lastName);
                    profile.setNickName(nickName);
                    profile.setUsername(username);
                    profile.setEmail(email);
                    profile.setInstitutionRef(institutionRef);
                    // TextUtils.isEmpty treats null and the empty string alike. For example, an
                    // empty phone leaves phone unset on the new profile rather than clearing it.
                    if (!TextUtils.isEmpty(gender)) profile.setGender(gender);
                    if (!TextUtils.isEmpty(birthDate)) profile.setBirthDate(birthDate);
                    if (!TextUtils.isEmpty(phone)) profile.setPhone(phone);
                    if (!TextUtils.isEmpty(skype)) profile.setSkype(skype);
                    if (!TextUtils.isEmpty(options)) profile.setOptions(options);
                    if (!TextUtils.isEmpty(optionsSchema)) profile.setOptionsSchema(optionsSchema);

                    RealmUtil.getInstance();
                    Context context = ApiClient.context;
                    // The outcome of the save reaches the caller only through
                    // ProfileUpdateCallback: success, or E_GENERIC with the save's message.
                    new UserProfileSaveTask(context, new ProfileUpdateCallback(this), profile);

                } else if (!api.handleSessionError(jResponse)) {
                    if (jResponse.has("code")) {
                        int code = jResponse.getInt("code");
                        switch (code) {
                            case 105:
                                // message is declared inside case 105 but also assigned in
                                // default. This works because all cases of a Java switch share one
                                // scope, and each case assigns it before use.
                                String message = jResponse.has("message")?jResponse.getString("message"):"";
                                if (callback!=null)callback.onError(ErrorType.E_SERVER, message);
                                break;
                            default:
                                message = jResponse.has("message")?jResponse.getString("message"):"";
                                if (callback!=null)callback.onError(ErrorType.E_CREDENTIALS, message);
                        }
                    } else if(callback!=null){
                        callback.onError(errorType, null);
                    }

                }
            }
        } catch (Exception e) {
            // The callback is notified before the exception is logged, and a failure while
            // building the profile also ends here, before any save starts.
            if (callback!=null) {
                callback.onError(errorType, null);
            }
            Logger.logException(ApiClient.TAG,e);
        }
    }
}
