/*
 * Routes callbacks from several libraries to one target object, and each method casts target to
 * the type it serves. Activity results handle check-in location permissions or photo cropping, and
 * the RxJava consumer forwards to a Kotlin function. The Play services listener stores a location
 * task's result, the AppAuth callback handles discovery, and the observer sets the player's title.
 * Kind 1 is the permission path; any other kind treats the result as an image Uri.
 */
package app.audio.player;

import android.location.Location;
import android.net.Uri;

import androidx.lifecycle.Observer;

import app.auth.AuthManager;
import app.callbacks.AppSettingsListener;
import app.callbacks.LocationPermissionListener;
import app.dialog2.AlertDialogFragment;
import logging.Logger;
import app.screens.PhotoPickerFragment;
import app.ui2.DialogHelper;
import com.zalmevia.socrates.CheckinActivity;
import com.zalmevia.socrates.VoiceEnrolmentActivity;
import com.zalmevia.socrates.services.LocationUpdatesService;

import java.util.Map;

/**
 * kind only selects the branch in onActivityResult(). The other methods cast target to the type their interface
 * expects.
 */
public final class ResultCallback implements Observer, androidx.activity.result.ActivityResultCallback, io.reactivex.rxjava3.functions.Consumer, com.google.android.gms.tasks.OnCompleteListener, net.openid.appauth.AuthorizationServiceConfiguration.RetrieveConfigurationCallback {
    public final int kind;
    public final Object target;

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 1: {
                CheckinActivity checkinActivity = (CheckinActivity) this.target;
                Map map = (Map) obj;
                String str = CheckinActivity.TAG;
                checkinActivity.getClass();
                // The decision rests on the fine-location entry alone, and a missing entry counts
                // as a denial.
                Boolean bool = (Boolean) map.get("android.permission.ACCESS_FINE_LOCATION");
                Boolean bool2 = (Boolean) map.get("android.permission.ACCESS_COARSE_LOCATION");
                if (bool != null && bool.booleanValue()) {
                    checkinActivity.startLocationUpdates();
                } else {
                    String title;
                    String message;
                    String negative;
                    String positive;
                    AlertDialogFragment.DialogListener listener;
                    int requestCode;
                    // The framework's rationale check picks the dialog. When a rationale should be
                    // shown, the dialog uses LocationPermissionListener and request code 902;
                    // otherwise it uses different texts, AppSettingsListener and request code 905.
                    if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(checkinActivity, "android.permission.ACCESS_FINE_LOCATION")) {
                        title = checkinActivity.getString(2131821791);
                        message = checkinActivity.getString(2131821790);
                        positive = checkinActivity.getString(2131821762);
                        // The positive and negative labels are the same in both branches; only the
                        // title, message, listener and request code differ.
                        negative = checkinActivity.getString(2131820651);
                        listener = new LocationPermissionListener(checkinActivity);
                        requestCode = 902;
                    } else {
                        title = checkinActivity.getString(2131821793);
                        message = checkinActivity.getString(2131821792);
                        positive = checkinActivity.getString(2131821762);
                        negative = checkinActivity.getString(2131820651);
                        listener = new AppSettingsListener(checkinActivity);
                        requestCode = 905;
                    }
                    DialogHelper.showOptionsDialog(checkinActivity, requestCode, title, message, null, positive, negative, listener, true);
                }
                return;
            }
            default:
                ((PhotoPickerFragment) this.target).startCrop((Uri) obj);
                return;
        }
    }

    public ResultCallback(int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        // Each emitted item is passed unchanged to the Kotlin function held as target.
        kotlin.jvm.functions.Function1 function = (kotlin.jvm.functions.Function1) this.target;
        int i2 = VoiceEnrolmentActivity.noAttempt;
        function.invoke(obj);
    }

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task task) {
        LocationUpdatesService locationUpdatesService = (LocationUpdatesService) this.target;
        String str = LocationUpdatesService.TAG;
        locationUpdatesService.getClass();
        // A successful task with a null result is treated like a failure: a warning is logged and
        // currentLocation keeps its previous value.
        if (task.isSuccessful() && task.getResult() != null) {
            locationUpdatesService.currentLocation = (Location) task.getResult();
        } else {
            Logger.warn(LocationUpdatesService.TAG, "Failed to get location.");
        }
    }

    public final void onFetchConfigurationCompleted(net.openid.appauth.AuthorizationServiceConfiguration response, net.openid.appauth.AuthorizationException exception) {
        AuthManager authManager = (AuthManager) this.target;
        // AppAuth passes either a configuration or an exception. On failure the exception goes to
        // the error handler. On success a new AuthState built from the configuration is saved, and
        // only then is the request built.
        if (response == null) {
            authManager.getClass();
            exception.getMessage();
            authManager.errorHandler.accept(exception);
        } else {
            authManager.authStateStore.saveAuthState(new net.openid.appauth.AuthState(response));
            authManager.buildRequest();
        }
    }

    @Override
    public final void onChanged(Object obj) {
        // Registered on the player's title data, and a null title shows an empty text view.
        MusicPlayerFragment player = (MusicPlayerFragment) this.target;
        player.title = (String) obj;
        player.titleText.setText(player.title);
    }
}
