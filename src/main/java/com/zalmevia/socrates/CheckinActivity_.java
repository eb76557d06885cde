/*
 * Check-in screen activity. After the layout is set, onViewChanged binds its views and attaches
 * click handlers for recording, playback, taking a photo and submitting. It then sets up the
 * toolbar logo, message input, option spinner and the optional calendar-event block. The handlers
 * share fields of the parent activity such as tempAudioFile, tempPhotoFile, audioRecorder and
 * photoUri, and they create the temporary files on first use. Check-in options are requested from
 * ApiClient and passed to CheckinOptionsCallback. onCreate must set the layout after restoring the
 * previous notifier so that the setContentView overrides trigger the binding.
 */
package com.zalmevia.socrates;

import com.bumptech.glide.Glide;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.api.ApiClient;

import java.util.HashMap;

import callbacks.ActionClickListener;
import app.callbacks.CheckinOptionsCallback;
import app.callbacks.CollapseOnFocusLoseListener;
import app.callbacks.OptionSelectionListener;
import app.callbacks.CheckinDialogListener;
import app.callbacks.ShowOnFocusListener;
import androidx.core.content.ContextCompat;
import app.db.RealmUtil;
import app.dialog2.MediaPlayerDialog;
import app.dialog2.RecordDialogFragment;
import app.helpers.AppUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import org.androidannotations.api.view.OnViewChangedNotifier;
import logging.Logger;
import app.model2.MediaFileType;
import androidx.core.app.ActivityCompat;
import app.model3.ShareMetadata;
import app.ui2.DialogHelper;
import app.helpers.EventFormatter;
import app.helpers.MediaFileFactory;
import app.helpers.PermissionUtil;
import app.helpers.SnackbarListenerWrapper;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class CheckinActivity_ extends CheckinActivity implements HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    /**
     * Set to true the first time the audio-preview handler asks for RECORD_AUDIO. Together with
     * the rationale check, it tells a first request apart from a permanent denial.
     */
    private boolean audioPermissionRequested;

    public CheckinActivity_() {
        new HashMap<>();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews holder) {
        ViewGroup clLayout = holder.internalFindViewById(R.id.clLayout);
        this.scrollView = (ScrollView) holder.internalFindViewById(R.id.sv);
        this.iconView = (ImageView) holder.internalFindViewById(R.id.iv_icon);
        this.actionButton = (Button) holder.internalFindViewById(R.id.btnSave);
        this.photoPreview = (ImageView) holder.internalFindViewById(R.id.checkin_photo_preview);
        this.messageInput = (EditText) holder.internalFindViewById(R.id.checkin_message_input);
        this.checkinFab = (FloatingActionButton) holder.internalFindViewById(R.id.btn_checkin);
        this.secondaryFab = (FloatingActionButton) holder.internalFindViewById(R.id.btn_play);
        this.optionSpinner = (Spinner) holder.internalFindViewById(R.id.sp_checkin_option);
        this.titleView = (TextView) holder.internalFindViewById(R.id.tvTitle);
        this.container = (ViewGroup) holder.internalFindViewById(R.id.ll_event);
        this.locationLabel = (TextView) holder.internalFindViewById(R.id.tv_event_location);
        this.photoLabel = (TextView) holder.internalFindViewById(R.id.tv_event_image);
        this.audioLabel = (TextView) holder.internalFindViewById(R.id.tv_event_audio);
        // Each handler below is attached only if its view was found in the current layout.
        this.toolbar = (Toolbar) holder.internalFindViewById(R.id.toolbar);
        {
            View view = holder.internalFindViewById(R.id.checkin_audio_preview);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        CheckinActivity_ activity = CheckinActivity_.this;
                        // There are three outcomes. If RECORD_AUDIO is granted (0 is
                        // PERMISSION_GRANTED), it calls setLocationButtonState(true). If the
                        // permission was asked for before and the system no longer shows a
                        // rationale, it offers a Settings shortcut. Otherwise it records the
                        // request and asks through PermissionUtil.
                        if (ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") == 0) {
                            activity.setLocationButtonState(true);
                        } else if (activity.audioPermissionRequested
                                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.RECORD_AUDIO")) {
                            // permission was denied permanently, point the user to the app settings
                            View content = activity.findViewById(android.R.id.content);
                            CheckinDialogListener settingsLauncher = new CheckinDialogListener(activity);
                            // Duration -2 is Snackbar.LENGTH_INDEFINITE, so the message stays
                            // until the action is used or the snackbar is dismissed.
                            Snackbar snackbar = Snackbar.make(content,
                                    "Go to Settings > Permissions to enable permission for this function", -2);
                            snackbar.setAction("Settings", new ActionClickListener(2, settingsLauncher));
                            // The same CheckinDialogListener backs both the Settings action and
                            // the dismiss callback.
                            snackbar.addCallback(new SnackbarListenerWrapper(settingsLauncher));
                            View snackbarView = snackbar.getView();
                            ((TextView) snackbarView.findViewById(2131362648)).setMaxLines(5);
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                            // 80 is Gravity.BOTTOM; the cast above requires the snackbar view to
                            // carry FrameLayout params.
                            layoutParams.gravity = 80;
                            snackbarView.setLayoutParams(layoutParams);
                            snackbar.show();
                        } else {
                            activity.audioPermissionRequested = true;
                            PermissionUtil.checkRecordAudioPermission(activity);
                        }
                    }
                });
            }
        }
        {
            View secondaryFabView = this.secondaryFab;
            if (secondaryFabView != null) {
                secondaryFabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        CheckinActivity_ activity = CheckinActivity_.this;
                        try {
                            // Hands the current recording to the player dialog as the
                            // recording_item parcelable. audioRecorder is null once a new
                            // recording has been started.
                            ShareMetadata recordingItem = activity.audioRecorder;
                            MediaPlayerDialog playerDialog = new MediaPlayerDialog();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("recording_item", recordingItem);
                            playerDialog.setArguments(bundle);
                            FragmentManager fragmentManager = activity.getSupportFragmentManager();
                            playerDialog.show(fragmentManager.beginTransaction(), "fragment_player");
                        } catch (Exception e) {
                            // Failures are logged under CheckinActivity.TAG and nothing is shown
                            // to the user.
                            Logger.logError(CheckinActivity.TAG, e.getLocalizedMessage());
                        }
                    }
                });
            }
        }
        {
            View checkinFabView = this.checkinFab;
            if (checkinFabView != null) {
                checkinFabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        CheckinActivity_ activity = CheckinActivity_.this;
                        // Nothing happens unless PermissionUtil reports RECORD_AUDIO as granted.
                        if (PermissionUtil.checkRecordAudioPermission(activity)) {
                            try {
                                // Before recording, playback is greyed out and disabled and the
                                // previous recording is dropped, so the play button cannot open a
                                // stale item.
                                activity.secondaryFab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.grey)));
                                activity.secondaryFab.setEnabled(false);
                                activity.audioRecorder = null;
                                // The temporary audio file is created on the first recording and
                                // reused for later ones.
                                if (activity.tempAudioFile == null) {
                                    activity.tempAudioFile = MediaFileFactory.createMediaFile(activity, MediaFileType.CHECKIN_SCREEN_AUDIO_FILE, true);
                                }
                                String path = activity.tempAudioFile.getPath();
                                // Without a usable path, recording is marked unavailable and an
                                // alert with request code 303 is shown in place of the recorder.
                                if (path == null) {
                                    activity.recordingAvailable = false;
                                    DialogHelper.showAlertWithButton(activity, 303, activity.getResources().getString(2131821981),
                                            activity.getResources().getString(2131821982),
                                            activity.getResources().getString(2131820759));
                                } else {
                                    RealmUtil.getInstance();
                                    // The recorder dialog receives the maximum length from the
                                    // stored settings, the target path and the tag checkin.
                                    androidx.fragment.app.DialogFragment recorderDialog = RecordDialogFragment.newInstanceWithMaxDuration(
                                            RealmUtil.getSettings(activity).getMaxAudioLen(), path, "checkin");
                                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                                    recorderDialog.show(fragmentManager.beginTransaction(), "fragment_recorder");
                                }
                            } catch (Exception e) {
                                // Failures while creating the file or showing the recorder are
                                // only logged, and playback stays disabled.
                                Logger.logError(CheckinActivity.TAG, e.getLocalizedMessage());
                            }
                        }
                    }
                });
            }
        }
        {
            View photoPreviewView = this.photoPreview;
            if (photoPreviewView != null) {
                photoPreviewView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        CheckinActivity_ activity = CheckinActivity_.this;
                        Intent intent = new Intent(activity, SocratesCameraActivity.class);
                        // Like the audio file, the photo file is created once and reused for later
                        // shots.
                        if (activity.tempPhotoFile == null) {
                            activity.tempPhotoFile = MediaFileFactory.createMediaFile(activity, MediaFileType.CHECKIN_SCREEN_CAMERA_IMAGE, true);
                        }
                        // API 23 and below get a file URI; newer versions get a FileProvider
                        // content URI under the package name plus .fileprovider. Only the plain
                        // path goes to the camera activity, while photoUri stays on the activity.
                        activity.photoUri = Build.VERSION.SDK_INT <= 23 ? Uri.fromFile(activity.tempPhotoFile)
                                : FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", activity.tempPhotoFile);
                        intent.putExtra("output", activity.tempPhotoFile.getPath());
                        // Request code 101 identifies the camera result, and onCameraStarted runs
                        // right after the launch.
                        activity.startActivityForResult(intent, 101);
                        activity.onCameraStarted();
                    }
                });
            }
        }
        {
            View actionButtonView = this.actionButton;
            if (actionButtonView != null) {
                actionButtonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Submission is handed entirely to submitCheckin in the parent class.
                        CheckinActivity_.this.submitCheckin();
                    }
                });
            }
        }

        setSupportActionBar(this.toolbar);
        configureToolbar(toolbar, "");

        String logoUrl = AppPrefs.getUserLogo(this);
        if (logoUrl != null && logoUrl.length() > 0) {
            try {
                Glide.with(this)
                        .load(AppUtils.toImageUrl(logoUrl)).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop().into(iconView);
            } catch (Exception ignored) {
                // Exceptions raised while starting the logo load fall back to the default account
                // drawable; a null or empty URL skips loading.
                this.iconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_account_circle_white_24dp));
            }
        }

        // With select-all on focus, typing replaces the current message text.
        messageInput.setSelectAllOnFocus(true);

        AppUtils.setEditTextHint(messageInput, getString(R.string.checkin_txt_label));

        // The spinner uses the parent's optionsAdapter, and OptionSelectionListener receives its
        // selections.
        optionSpinner.setAdapter(optionsAdapter);
        optionSpinner.setOnItemSelectedListener(new OptionSelectionListener(this));
        messageInput.setOnFocusChangeListener(new CollapseOnFocusLoseListener());
        scrollView.setOnFocusChangeListener(new ShowOnFocusListener());

        ApiClient api = ApiClient.getInstance(this);
        // The options request passes its result to CheckinOptionsCallback, which holds this
        // activity.
        api.getCheckinOptions(new CheckinOptionsCallback(this));

        // When a calendar event is present, the generic title is hidden. The event block then
        // shows the formatted range in locationLabel, an empty photoLabel and the event title in
        // audioLabel.
        if (calendarEvent != null) {
            titleView.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);

            String eventText = EventFormatter.formatEventRange(calendarEvent);
            locationLabel.setText(eventText);

            photoLabel.setText("");
            audioLabel.setText(calendarEvent.getTitle());
        }

        // Playback starts grey and disabled, the same state the record handler sets before each
        // recording.
        secondaryFab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.grey)));
        secondaryFab.setEnabled(false);

        // Location is only requested when the parent's locationEnabled flag is set.
        if (locationEnabled) {
            ensureLocation();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs with this activity's notifier installed and registered. The old
        // notifier is put back before setContentView, whose override then fires onViewChanged.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        setContentView(R.layout.fragment_checkin);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Each setContentView overload notifies after the base call, so the views exist when
        // onViewChanged looks them up.
        injector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        injector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }
}
