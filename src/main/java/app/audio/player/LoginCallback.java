/*
 * Adapts one owner object to three unrelated callbacks, and each casts owner to the type it needs:
 * a list of bottom-sheet entries, an API callback, or the music player fragment. The Volley
 * listener turns a JSON login response into stored session data, then calls onSuccess or onError
 * on the API callback. The LiveData observer is registered on the player view model's cover value
 * and puts each decoded bitmap into the fragment's cover image. Which method runs depends on where
 * the instance was registered, so owner must match that registration.
 */
package app.audio.player;

import android.graphics.Bitmap;
import android.view.MenuItem;

import androidx.lifecycle.Observer;

import app.helpers.AppUtils;
import app.helpers.BottomSheetHelper;
import logging.Logger;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.api.ApiClient;

import java.util.List;

import org.json.JSONObject;

public final class LoginCallback implements Observer, com.android.volley.Response.Listener, com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener {
    /**
     * Holds whatever the registering code passed in. No method checks its type before casting, so
     * a mismatch only shows up as a ClassCastException when the callback fires.
     */
    public final Object owner;

    @Override
    public final void onBottomSheetItemClick(MenuItem menuItem) {
        // Runs the action of every entry whose id matches, not just the first, so entries that
        // share an id all fire.
        for (BottomSheetHelper.MenuItem2 menuItem2 : (List<BottomSheetHelper.MenuItem2>) this.owner) {
            if (menuItem2.itemId == menuItem.getItemId()) {
                menuItem2.action.apply();
            }
        }
    }

    @Override
    public final void onResponse(Object obj) {
        // A null callback is allowed because every branch below checks it, so the session is still
        // saved when no one is notified.
        ApiClient.Callback callback = (ApiClient.Callback) this.owner;
        JSONObject jSONObject = (JSONObject) obj;
        ApiClient.ErrorType genericError = ApiClient.ErrorType.E_GENERIC;
        Logger.debug(ApiClient.TAG, "res:" + jSONObject.toString());
        try {
            // A response without a status field skips this block and reaches the generic error
            // after it.
            if (jSONObject.has("status")) {
                if (jSONObject.getString("status").equals("ok")) {
                    // session, user_id, user_hid and name are required, and a missing one throws
                    // JSONException, which the catch reports as a generic error. logo and pin are
                    // optional and stored as null when absent or null.
                    JSONObject jSONObject2 = jSONObject.getJSONObject("login");
                    String string = jSONObject2.getString("session");
                    String string2 = jSONObject2.getString("user_id");
                    String string3 = jSONObject2.getString("user_hid");
                    String string4 = jSONObject2.getString("name");
                    String string5 = AppUtils.hasNonNullKey("logo", jSONObject2) ? jSONObject2.getString("logo") : null;
                    // A missing token is saved as null, so a token from an earlier login is not
                    // kept.
                    if (AppUtils.hasNonNullKey("nimbl_token", jSONObject2)) {
                        AppPrefs.saveNimblToken(ApiClient.context, jSONObject2.getString("nimbl_token"));
                    } else {
                        AppPrefs.saveNimblToken(ApiClient.context, null);
                    }
                    AppPrefs.saveSession(ApiClient.context, string, string2, string3, string4, string5, AppUtils.hasNonNullKey("pin", jSONObject2) ? jSONObject2.getString("pin") : null);
                    // The stream name is read back from the stored user id after the save above.
                    ApiClient.jobQueue.streamName = AppPrefs.getUserId(ApiClient.context);
                    if (callback != null) {
                        callback.onSuccess(null);
                        return;
                    }
                    return;
                } else if (jSONObject.has("code")) {
                    int i2 = jSONObject.getInt("code");
                    String string6 = jSONObject.has("message") ? jSONObject.getString("message") : "";
                    if (i2 == 104) {
                        if (callback != null) {
                            callback.onError(ApiClient.ErrorType.E_CREDENTIALS, string6);
                            return;
                        }
                        return;
                    } else if (i2 != 105) {
                        if (callback != null) {
                            callback.onError(genericError, string6);
                            return;
                        }
                        return;
                    } else if (callback != null) {
                        callback.onError(ApiClient.ErrorType.E_SERVER, string6);
                        return;
                    } else {
                        return;
                    }
                } else if (callback != null) {
                    callback.onError(genericError, null);
                    return;
                } else {
                    return;
                }
            }
            if (callback != null) {
                callback.onError(genericError, null);
            }
        } catch (Exception e2) {
            // A JSON or preference failure reports a generic error with no message, and the
            // exception is then logged.
            if (callback != null) {
                callback.onError(genericError, null);
            }
            Logger.logException(ApiClient.TAG, e2);
        }
    }

    public LoginCallback(Object obj) {
        this.owner = obj;
    }

    /**
     * Registered on the player view model's cover data, whose values are cast to Bitmap.
     */
    @Override
    public final void onChanged(Object obj) {
        ((MusicPlayerFragment) this.owner).coverImage.setImageBitmap((Bitmap) obj);
    }
}
