/*
 * Collects and submits a check-in: an option picked from a spinner of stored option ids, a
 * message, and an optional photo, audio recording, location fix, calendar event and
 * voice-verification token. submitCheckin is re-entered each time the user submits. It returns
 * early to ask for permission, location providers, a fix, a photo, voice enrolment or
 * verification, and the user must submit again once that step completes. Location callbacks and
 * activity results fill the shared fields lastLocation, photoLocation, verificationToken and
 * verified, which the next submit reads. A complete check-in goes either as JSON to the feedback
 * screen or through ApiClient, and checkedIn then makes the next dialog dismissal finish the
 * activity.
 */
package com.zalmevia.socrates;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.realm.models.CalendarEvent;
import com.zalmevia.socrates.realm.models.CheckinOption;
import com.zalmevia.socrates.realm.models.UserProfile;

import app.helpers.AppUtils;
import app.helpers.Constants;
import app.helpers.ExifFormatter;
import app.helpers.MediaFileFactory;
import app.model2.MediaFileType;
import app.model3.ShareMetadata;
import app.db.RealmUtil;
import app.ui2.BitmapUtils;
import app.ui2.DialogHelper;
import app.callbacks.CountdownRunnable;
import app.callbacks.LocationSettingsListener;
import app.callbacks.LocationSettingsListener2;
import app.callbacks.RecorderEventHandler;
import app.storage.ui.CheckinOptionAdapter;
import app.core.instances.SingleInstanceHolder;
import app.text.TypeUtils;
import logging.Logger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnDismissListener so that closing any alert finishes the activity once a check-in has
 * succeeded or been queued.
 */
public class CheckinActivity extends HomeActivity implements DialogInterface.OnDismissListener {

    public static final String TAG = "Socrates::" + CheckinActivity.class.getSimpleName();

    /**
     * Receives fused location batches and keeps only the newest fix in lastLocation, which
     * submitCheckin and captureLocation read. It also closes the progress dialog that
     * submitCheckin shows while waiting for a fix.
     */
    public final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (DialogHelper.isProgressDialogShowing(CheckinActivity.this)) {
                DialogHelper.dismissProgressDialog(CheckinActivity.this);
            }
            int locationCount = locationResult.getLocations().size();
            // A LocationResult lists fixes from oldest to newest, so the last index is the newest;
            // with three fixes it takes index 2. An empty batch sets lastLocation back to null,
            // and submitCheckin then treats location as missing.
            lastLocation = locationCount == 0 ? null : locationResult.getLocations().get(locationCount - 1);
            Logger.debug(TAG, "locationCallback location="+lastLocation);
        }
    };

    /**
     * Launched with voiceAttempt. The result counts as verified when its first value is positive
     * or its second (the token) is non-null, so (0, "t") passes and (0, null) shows the retry
     * alert. Verification does not resubmit the check-in; the user submits again.
     */
    public ActivityResultLauncher<Integer> voiceLauncher = registerForActivityResult(new VoiceVerificationActivity.VerificationResultContract(), result -> {
        if (result != null && (result.getFirst() > 0 || result.getSecond() != null)) {
            verificationToken = result.getSecond();
            verifiedWithResponseDelay();
        }
        else {
            DialogHelper.showAlert(this, getResources().getString(R.string.voice_verification_title), getResources().getString(R.string.voice_verification_retry_content));
        }
    });
    /**
     * Only the fine-location answer is read, so coarse-only or denied results do nothing. A grant
     * re-enters ensureLocation, which still checks that providers are on before starting updates.
     */
    public ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
        Boolean locationGranted = result.get(Manifest.permission.ACCESS_FINE_LOCATION);
        if (locationGranted != null && locationGranted) {
            ensureLocation();
        }
    });

    /**
     * Maps each check-in option id to whether its requires field asks for location, in the order
     * the Realm query returned the options; filled in onCreate.
     */
    public LinkedHashMap<String, Boolean> optionRequiresLocation;

    public FusedLocationProviderClient locationClient;
    /**
     * Newest fix from locationCallback, null until the first batch arrives. Readers only format it
     * as location text when it is under five minutes old.
     */
    public Location lastLocation = null;
    /**
     * Holds the recorder-event subscription from onResume; clear() in onPause disposes it but
     * leaves the container usable for the next resume.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public TextView photoLabel;
    public TextView audioLabel;
    public TextView locationLabel;
    public ImageView photoPreview;

    public CheckinOptionAdapter optionsAdapter;
    public Spinner optionSpinner;
    public EditText messageInput;
    public CalendarEvent calendarEvent;

    public Realm realm2;

    public File tempAudioFile;
    public File audioFile;
    public ShareMetadata audioRecorder;

    public FloatingActionButton secondaryFab;

    /**
     * Becomes true three seconds after an accepted voice result. Together with verificationToken
     * it stops submitCheckin from launching verification again.
     */
    public boolean verified = false;
    public int voiceAttempt = 0;
    public File photoFile;
    public File tempPhotoFile;

    /**
     * Sent with the check-in or the feedback JSON; null until a voice result supplies one.
     */
    public String verificationToken;
    public String selectedOptionId;
    public FloatingActionButton checkinFab;

    public Toolbar toolbar;
    public TextView titleView;
    public ScrollView scrollView;
    public ViewGroup container;
    public ImageView iconView;
    public Button actionButton;
    /**
     * A non-null value marks a started photo capture; saved and restored across recreation
     * together with tempPhotoFile.
     */
    public Uri photoUri;
    /**
     * Snapshot of lastLocation taken when the camera returns, whatever its age; submitCheckin
     * writes it into the photo's EXIF.
     */
    public Location photoLocation;
    public String photoLocationText;
    /**
     * Set only by submitCheckin from a fresh fix. Otherwise it keeps its earlier value, or stays
     * null.
     */
    public String locationText;
    /**
     * True after a successful or queued send, so onDismiss finishes the activity; failures and
     * missing-photo alerts reset it to false.
     */
    public boolean checkedIn = false;
    public boolean locationEnabled = false;
    /** Cleared when no file could be made for a recording. */
    public boolean recordingAvailable = true;


    /**
     * requires holds either a single group name or a JSON object of group flags. With "photo" and
     * group "photo" the result is true. With {"location":true,"photo":false} and group "photo" the
     * result is false. A plain string such as "voice" asked for "photo" fails JSON parsing, logs a
     * warning and returns false. A null option or null requires also gives false.
     */
    public static boolean isRequired(CheckinOption option, String group) {
        if (option == null || option.getRequires() == null) {
            return false;
        }
        else if (option.getRequires().equals(group)) {
            return true;
        }
        try {
            JSONObject opt = new JSONObject(option.getRequires());
            if (opt.has(group)) {
                // getBoolean also accepts the strings "true" and "false"; any other value throws
                // JSONException, which is logged and gives false.
                return opt.getBoolean(group);
            }
        }
        catch (JSONException e) {
            Logger.warn(TAG, "Unable to parse requires - " + e.getLocalizedMessage());
        }
        return false;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        optionRequiresLocation = new LinkedHashMap<>();
        locationClient = LocationServices.getFusedLocationProviderClient(this);

        // Opens the Realm that submitCheckin later uses for option and feedback lookups, so it
        // must be open before the query below.
        realm2 = RealmUtil.getInstance().openRealm(this);
        RealmResults<CheckinOption> results = realm2.where(CheckinOption.class).findAll();
        // Copies the query results into a standalone list before building the spinner names.
        RealmList<CheckinOption> options = new RealmList<>();
        options.addAll(results);
        ArrayList<String> names = new ArrayList<>();
        for (CheckinOption o : options) {
            // The spinner shows option ids; submitCheckin looks the option up again from the
            // selected string.
            names.add(o.getId());
            optionRequiresLocation.put(o.getId(), isRequired(o, "location"));
        }

        // Wraps this activity in an AppCompat DayNight theme for the adapter's views.
        Context context = new ContextThemeWrapper(this, com.google.android.material.R.style.Theme_AppCompat_DayNight_NoActionBar);
        optionsAdapter = new CheckinOptionAdapter(context, names);

        AppUtils.startSession(this);

        Intent intent = getIntent();
        if (intent != null) {

            // Pre-set the calendar event if one was provided
            if (intent.hasExtra("com.zalmevia.socrates.calendar_event_id") == true) {
                String calendarEventId = intent.getStringExtra("com.zalmevia.socrates.calendar_event_id");
                // The event's id is later sent with the check-in or added to the feedback JSON.
                calendarEvent = RealmUtil.getInstance().findCalendarEvent(this, realm2, calendarEventId);
            }
        }

        if (icicle != null) {
            // Restores the photo URI and its file under the keys that onSaveInstanceState writes.
            String value = icicle.getString("PHOTO_URI");
            if (value != null && value.length() > 0) {
                photoUri = Uri.parse(value);
                // PHOTO_FILE is read only when a URI was restored, because the single-argument
                // onSaveInstanceState writes the two keys together.
                tempPhotoFile = new File(icicle.getString("PHOTO_FILE"));
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (photoUri != null) {
            outState.putString("PHOTO_URI", photoUri.toString());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoUri != null) {
            outState.putString("PHOTO_URI", photoUri.toString());
            outState.putString("PHOTO_FILE", tempPhotoFile.getPath());
        }
    }

    /**
     * Shows a progress dialog now and, 3000 ms later on the main looper, dismisses it and sets
     * verified. The runnable is posted before the dialog is shown, but it cannot run until the
     * current main-thread work ends.
     */
    private void verifiedWithResponseDelay() {
        int responseDelayMS = 3000;
        Handler h = new Handler(getMainLooper());
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogHelper.dismissProgressDialog(CheckinActivity.this);
                verified = true;
            }
        }, responseDelayMS);
        DialogHelper.showProgressDialog(this, getResources().getString(R.string.progress_verifying));
    }

    @Override
    public final void onDestroy() {
        // Only the temporary files are deleted. After a successful rename the temporary path no
        // longer exists, so the moved photo or audio is kept.
        super.onDestroy();

        // Cleanup photo file
        if (tempPhotoFile != null && tempPhotoFile.exists()) {
            if (tempPhotoFile.delete() == false) {
                Logger.alert(TAG, "Unable to clear tmp file " + tempPhotoFile.getPath());
            }
        }

        // Cleanup audio file
        if (tempAudioFile != null && tempAudioFile.exists()) {
            if (tempAudioFile.delete() == false) {
                Logger.alert(TAG, "Unable to clear tmp file " + tempAudioFile.getPath());
            }
        }

        if (locationClient != null) {
            // Stops fix delivery so locationCallback does not run after the activity is destroyed.
            locationClient.removeLocationUpdates(locationCallback);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Disposes the recorder-event subscription while paused and closes any progress dialog
        // still showing.
        disposables.clear();
        if (DialogHelper.isProgressDialogShowing(this)) {
            DialogHelper.dismissProgressDialog(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resubscribes on every resume and delivers events on the main thread. Because onPause
        // clears the container, at most one subscription is active at a time.
        disposables.add(
            SingleInstanceHolder.getInstance().eventSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new RecorderEventHandler(this))
        );
    }

    /**
     * On API 23 and later, false greys out and disables the check-in button and shows the
     * enable-location view. True, or any call on older versions, restores the normal tint, enables
     * the button and hides that view.
     */
    public final void setLocationButtonState(boolean state) {
        if(!state && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkinFab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.disabled_fab_background_color)));
            checkinFab.setEnabled(false);
            findViewById(R.id.checkin_enable_location_requester).setVisibility(View.VISIBLE);
        }else {
            checkinFab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.fab_background_color)));
            checkinFab.setEnabled(true);
            findViewById(R.id.checkin_enable_location_requester).setVisibility(View.GONE);
        }
    }

    /**
     * Runs its steps in order: location, photo processing, the photo requirement, voice, audio
     * storage, then hand-off to feedback or a direct send. Each return leaves the collected state
     * in place, so the next submit resumes where it stopped. Example: a first submit may only
     * start location updates, and a second submit then sends the check-in.
     */
    public final void submitCheckin() {
        long timestampUTC = TypeUtils.getUtcTimestamp();
        // The selected item is an option id, because onCreate filled the adapter with ids.
        String activityName = optionSpinner.getSelectedItem().toString();
        CheckinOption option = RealmUtil.getInstance().findCheckinOption(realm2, activityName);

        String msg = messageInput.getText().toString();

        // When any fix exists, the flow continues; location text is refreshed only from a fix
        // under five minutes old.
        if (lastLocation != null) {
            // Only use a location fix from the last five minutes
            if ((SystemClock.elapsedRealtimeNanos() - lastLocation.getElapsedRealtimeNanos()) / 1000000L < 300000L) {
                locationText = AppUtils.locationToJson(lastLocation);
            }
        } else if (isRequired(option, "location")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    permissionLauncher.launch(new String[]{ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION });
                } else {
                    LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    // Both GPS and network must be on here; if either is off, the settings dialog
                    // opens. startLocationUpdates itself accepts either provider.
                    if (!gps_enabled || !network_enabled) {
                        DialogHelper.showOptionsDialog(this, 1, getString(R.string.location_settings_disabled), getString(R.string.enable_in_settings), null, getString(R.string.settings), getString(R.string.cancel), new LocationSettingsListener(this), false);
                    } else {
                        startLocationUpdates();
                        if (!DialogHelper.isProgressDialogShowing(this)) {
                            DialogHelper.showProgressDialog(this, "Retrieving Location...");
                        }
                        Handler h = new Handler(Looper.getMainLooper());
                        // A one-element array gives the countdown a mutable tick count starting at
                        // zero; its first run is one second later on the same handler.
                        int[] timerTicks = {0};
                        h.postDelayed(new CountdownRunnable(this, timerTicks, h), 1000);
                    }
                }
            } else {
                // Below API 23, permissions are granted at install time, so updates start
                // directly.
                startLocationUpdates();
            }
            return;
        }

        // A photo is processed only when a capture was started and its temporary file still
        // exists.
        if (photoUri != null && tempPhotoFile.exists()) {

            // The profile's maximum image size bounds both width and height of the stored image.
            int maxDimension = RealmUtil.getInstance().getUserProfile(this).getMaxImageSize();
            String tempPhotoPath = tempPhotoFile.getPath();
            Bitmap imageBitmap = BitmapUtils.loadRotatedBitmap(tempPhotoPath);

            if (imageBitmap != null) {
                Bitmap resizedBitmap = BitmapUtils.scaleToFit(imageBitmap, maxDimension, maxDimension);
                try {
                    // Overwrites the temporary file with the rotated, scaled bitmap as PNG; PNG is
                    // lossless, so the quality argument of 100 has no effect. photoFile points at
                    // this file until the move below succeeds.
                    File actual = new File(tempPhotoPath);
                    FileOutputStream out = new FileOutputStream(actual);
                    resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    photoFile = actual;
                }catch (Exception ex) {
                    Logger.warn(TAG, ex.getLocalizedMessage());
                }

                // Write coordinates to EXIF data
                if (photoLocation != null) {
                    String fileName = tempPhotoFile.getPath();
                    Location location = photoLocation;

                    try {
                        ExifInterface exif = new ExifInterface(fileName);
                        String gpsLatitude = ExifFormatter.toExifRational(location.getLatitude());
                        String gpsLatitudeRef = location.getLatitude() < 0.0d ? "S" : "N";
                        String gpsLongitude = ExifFormatter.toExifRational(location.getLongitude());
                        String gpsLongitudeRef = location.getLongitude() < 0.0d ? "W" : "E";

                        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, gpsLatitude);
                        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, gpsLatitudeRef);
                        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, gpsLongitude);
                        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, gpsLongitudeRef);

                        // saveAttributes rewrites the file in place; any failure is only logged
                        // and the check-in continues.
                        exif.saveAttributes();
                    } catch (Exception e) {
                        Logger.warn(Constants.TAG, "Unable to update coordinates - " + e.getLocalizedMessage());
                    }
                }

                File photoFileTmp = tempPhotoFile;
                File dstFile = MediaFileFactory.createMediaFile(this, MediaFileType.CHECKIN_SCREEN_CAMERA_IMAGE, false);

                // After a failed move, photoFile still names the temporary file when re-encoding
                // succeeded, and onDestroy deletes that file later.
                if (dstFile != null && photoFileTmp.renameTo(dstFile)) {
                    Logger.debug(TAG, "File moved to: " + dstFile.getAbsolutePath() + " size " + dstFile.length());
                    photoFile = dstFile;
                }
                else {
                    Logger.warn(TAG, "Unable to store " + photoFileTmp.getPath());
                }
            }
        }

        // Checked after processing, so a photo that failed to load or save counts as missing.
        // checkedIn is set to false so dismissing the alert keeps the screen open.
        if (photoFile == null && isRequired(option, "photo") == true) {
            checkedIn = false;
            DialogHelper.showAlertWithButton(this, 302, getResources().getString(R.string.photo_required), getResources().getString(R.string.photo_required_content), getResources().getString(R.string.ok));
            return;
        }

        // Enrolment state 1 opens enrolment and stops. State 2 launches verification unless a
        // token or the verified flag is already present. Any other state continues without voice.
        if (isRequired(option, "voice") == true) {
            UserProfile userProfile = RealmUtil.getInstance().getUserProfile(this);
            if (userProfile.getVoiceEnrolment() == 1) {
                startActivity(new Intent(this, VoiceEnrolmentActivity.class));
                // Cannot continue until enrolment has been completed
                return;
            }
            else if (userProfile.getVoiceEnrolment() == 2) {
                // Start the voice verification if no verification is available yet
                if (verificationToken == null && verified == false) {
                    voiceLauncher.launch(voiceAttempt);
                    return;
                }
            }
        }

        // Store the audio recording
        if (audioRecorder != null && tempAudioFile != null) {
            File audioFileTmp = tempAudioFile;
            File dstFile = MediaFileFactory.createMediaFile(this, MediaFileType.CHECKIN_SCREEN_AUDIO_FILE, false);
            if (dstFile != null && audioFileTmp.renameTo(dstFile)) {
                Logger.debug(TAG, "File moved to: " + dstFile.getAbsolutePath() + " size " + dstFile.length());
                audioFile = dstFile;
            }
            else {
                Logger.warn(TAG, "Unable to store " + audioFileTmp.getPath());
            }
        }

        if (option != null) {
            // An option named "Site visit" logs the event "Checkin Site visit".
            String eventName = "Checkin "+option.getName();
            AppUtils.logEvent(CheckinActivity.this, eventName);
        }

        String activity = "";
        // With no matching option, the activity name sent is the empty string.
        if (option != null) {
            activity = option.getName();
        }
        String calendarEventId = calendarEvent != null ? calendarEvent.getId() : null;

        // When the option names a feedback record that exists locally, the check-in data goes to
        // the feedback screen instead of the API. org.json's put with a null value removes the
        // key, so a missing photo, audio, location or token leaves that key out entirely.
        if (option != null) {
            String feedbackId = option.getFeedbackId();
            if (feedbackId != null && feedbackId.isEmpty() == false) {
                if (RealmUtil.getInstance().findFeedback(realm2, feedbackId) != null) {
                    String photoPath = photoFile != null ? photoFile.getPath() : null;
                    String audioPath = audioFile != null ? audioFile.getPath() : null;

                    try {
                        JSONObject feedbackDataJson = new JSONObject();
                        feedbackDataJson.put("activity", activity);
                        feedbackDataJson.put("timestamp_ms", timestampUTC);
                        feedbackDataJson.put("message", msg);
                        feedbackDataJson.put("photo", photoPath);
                        feedbackDataJson.put("audio", audioPath);
                        feedbackDataJson.put("location", locationText);
                        feedbackDataJson.put("photolocation", photoLocationText);
                        feedbackDataJson.put("calendar_event_id", calendarEventId);
                        feedbackDataJson.put("verification_token", verificationToken);

                        Intent feedbackIntent = new Intent(this, FeedbackActivity_.class);
                        feedbackIntent.putExtra("com.zalmevia.socrates.feedback_id", feedbackId);
                        feedbackIntent.putExtra("com.zalmevia.socrates.checkin_data", feedbackDataJson.toString());
                        // The result comes back to onActivityResult under request code 401.
                        startActivityForResult(feedbackIntent, 401);
                    } catch (Exception ex) {
                        Logger.error(TAG, ex);
                    }

                    // Returns even if building the JSON failed, so such a check-in is neither sent
                    // nor forwarded.
                    return;
                }
            }
        }

        // Both callbacks below dismiss this dialog before showing their result alert.
        DialogHelper.showProgressDialog(this, getResources().getString(R.string.progress_checking_in));

        ApiClient.getInstance(this).sendCheckin(activity, timestampUTC, msg, photoFile, audioFile, locationText, photoLocationText, calendarEventId, verificationToken, true, new ApiClient.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                Logger.debug(TAG, "checked-in location=" + locationText);
                DialogHelper.dismissProgressDialog(CheckinActivity.this);
                checkedIn = true;
                DialogHelper.showAlertWithButton(CheckinActivity.this, 302, getResources().getString(R.string.checkin_success), getResources().getString(R.string.checkin_success_content), getResources().getString(R.string.ok));
            }

            @Override
            public void onError(ApiClient.ErrorType errorType, String errorMessage) {

                DialogHelper.dismissProgressDialog(CheckinActivity.this);
                // A queued check-in counts as done, so dismissing its alert also finishes the
                // activity.
                if (errorType == ApiClient.ErrorType.E_QUEUED) {
                    // Checkin delayed, will process later
                    checkedIn = true;
                    DialogHelper.showAlertWithButton(CheckinActivity.this, 302, getResources().getString(R.string.checkin_queued), getResources().getString(R.string.checkin_queued_content), getResources().getString(R.string.ok));
                } else {
                    checkedIn = false;
                    DialogHelper.showAlertWithButton(CheckinActivity.this, 302, getResources().getString(R.string.checkin_failed), errorMessage, getResources().getString(R.string.ok));
                }
            }
        });
    }

    @SuppressLint("MissingPermission")
    public final void startLocationUpdates() {
        // Ensure that one of the location providers, network or GPS is available.
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps_enabled == true || network_enabled == true) {

            FusedLocationProviderClient client = locationClient;
            LocationRequest locationRequest = new LocationRequest.Builder(7500)
                .setMaxUpdates(Integer.MAX_VALUE)
                .build();
            if (client == null) {
                client = LocationServices.getFusedLocationProviderClient(this);
            }

            // Requesting again with the same callback replaces its earlier request, so repeated
            // submits do not stack update streams.
            client.requestLocationUpdates(locationRequest, locationCallback, Objects.requireNonNull(Looper.myLooper()));
        }
    }

    /**
     * The camera was opened for a check-in photo. Location updates start when the permission is
     * already granted, so captureLocation finds a fresh fix when the photo comes back.
     */
    public final void onCameraStarted() {
        // Only the fine-location permission is checked; without it, no updates start here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    /**
     * Called when the camera returns. photoLocation takes lastLocation whatever its age, while
     * photoLocationText stays empty unless that fix is under five minutes old (300000 ms).
     */
    public final void captureLocation() {
        photoLocation = lastLocation;
        photoLocationText = "";
        // Only use a location fix from the last five minutes
        if (photoLocation != null && (SystemClock.elapsedRealtimeNanos() - photoLocation.getElapsedRealtimeNanos()) / 1000000L < 300000L) {
            photoLocationText = AppUtils.locationToJson(photoLocation);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 101:
            {
                // On success, the location snapshot is taken first, then the preview is decoded at
                // the preview view's current size.
                if (resultCode == RESULT_OK) {
                    Logger.debug("Camera", "File saved at: " + photoUri.getPath());
                    captureLocation();

                    Bitmap image = BitmapUtils.decodeSampledRotatedBitmap(tempPhotoFile.getPath(), photoPreview.getWidth(), photoPreview.getHeight());
                    photoPreview.setImageBitmap(image);
                }
            }
            break;

            case 401:
                // Returning from feedback
                if (resultCode == RESULT_OK) {
                    if (photoFile != null) {
                        photoFile.delete();
                    }
                    if (audioFile != null) {
                        audioFile.delete();
                    }
                    finish();
                }
            break;
        }

        // A separate switch: request 402 re-enters ensureLocation whatever the resultCode is.
        switch (requestCode) {

            case 402:
                // Initiate the location work flow again
                ensureLocation();
                break;
        }
    }

    /**
     * Runs the same permission and provider checks as submitCheckin but uses
     * LocationSettingsListener2 and shows no progress dialog or countdown. Each entry point
     * re-runs it until updates start.
     */
    public final void ensureLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(new String[]{ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION });
        } else {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!gps_enabled || !network_enabled) {
                DialogHelper.showOptionsDialog(this, 1, getString(R.string.location_settings_disabled), getString(R.string.enable_in_settings), null, getString(R.string.settings), getString(R.string.cancel), new LocationSettingsListener2(this), false);
            } else {
                startLocationUpdates();
            }
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Only a successful or queued check-in closes the screen on dismissal; other alerts just
        // close themselves.
        if (checkedIn) {
            finish();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // For request 101, any non-empty result re-enters ensureLocation, which checks the
        // permission again. For 109, only the first entry decides the button state.
        switch(requestCode) {
            case 101:
                if (grantResults.length > 0){
                    ensureLocation();
                }
                break;
            case 109:
                setLocationButtonState(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                break;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Tracking starts here and is stopped in onStop, so it runs only while the activity is
        // visible.
        AppUtils.startTracking(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        AppUtils.stopTracking(this);
    }
}
