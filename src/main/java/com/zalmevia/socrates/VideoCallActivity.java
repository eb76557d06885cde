/*
 * Joins a video call by fetching the call's access data and showing the returned meeting page in a
 * WebView that fills the screen. onCreate builds the view and its settings, reads the call id and
 * starts the request. CallAccessCallback then calls openMeeting or showError on the activity.
 * openMeeting records meetingUri, and the page's camera and microphone requests are checked
 * against it, so no permission is granted before a meeting has been opened. Back navigation goes
 * through the WebView history first, and onDestroy releases the WebView.
 */
package com.zalmevia.socrates;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.model.CallAccess;

import app.callbacks.VideoCallTouchListener;
import app.ui2.DialogHelper;
import logging.Logger;

/**
 * Video call screen. Launched with the extra "com.zalmevia.socrates.call_id"; asks the server for
 * the call's access data (CallAccess) and opens the meeting the server names in a full-screen
 * WebView. Any failure shows an alert and closes the screen.
 */
public class VideoCallActivity extends HomeActivity {
    public static final String TAG = "Socrates::VideoCallActivity";
    public static final String EXTRA_CALL_ID = "com.zalmevia.socrates.call_id";

    public String callId;
    public WebView webView;
    /**
     * Parsed meeting address. It is null until openMeeting runs, and while it is null every
     * permission request is denied.
     */
    private Uri meetingUri;

    /**
     * Receives the call access reply (CallAccessResponseHandler / CallAccessErrorHandler).
     */
    public static final class CallAccessCallback implements ApiClient.Callback<CallAccess> {
        /**
         * The activity to report to; both outcomes check isFinishing first, so no alert is shown
         * on a screen that is closing.
         */
        public final VideoCallActivity activity;

        public CallAccessCallback(VideoCallActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(CallAccess access) {
            if (activity.isFinishing()) {
                return;
            }
            // A reply without a usable meeting URL counts as a failure and shows the default
            // message.
            if (access == null || access.getMeetingUrl() == null || access.getMeetingUrl().isEmpty()) {
                activity.showError(null);
                return;
            }
            activity.openMeeting(access.getMeetingUrl());
        }

        @Override
        public void onError(ApiClient.ErrorType errorType, String message) {
            Logger.warn(TAG, "call access failed: " + errorType);
            if (!activity.isFinishing()) {
                // The server's message, when there is one, replaces the default text in showError.
                activity.showError(message);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets the meeting page start audio and video without a tap from the user.
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Camera and microphone for the meeting page only.
                Uri origin = request.getOrigin();
                // The origin must match the meeting on scheme and host, ignoring case, and on
                // port. Uri.getPort gives -1 when no port is written, so a written default port
                // and an omitted one do not match.
                Uri meeting = meetingUri;
                if (origin == null || meeting == null
                        || origin.getScheme() == null || !origin.getScheme().equalsIgnoreCase(meeting.getScheme())
                        || origin.getHost() == null || !origin.getHost().equalsIgnoreCase(meeting.getHost())
                        || origin.getPort() != meeting.getPort()) {
                    request.deny();
                    return;
                }
                List<String> allowed = new ArrayList<>();
                // Only camera and microphone are granted. A request for video plus some other
                // resource gets video alone, and a request with neither is denied.
                for (String resource : request.getResources()) {
                    if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)
                            || PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                        allowed.add(resource);
                    }
                }
                if (allowed.isEmpty()) {
                    request.deny();
                } else {
                    request.grant(allowed.toArray(new String[0]));
                }
            }
        });
        webView.setOnTouchListener(new VideoCallTouchListener(this));

        callId = getIntent().getStringExtra(EXTRA_CALL_ID);
        // Without a call id no request is sent, and the alert shows the default message.
        if (callId == null || callId.isEmpty()) {
            showError(null);
            return;
        }
        ApiClient.getInstance(this).getCallAccess(callId, new CallAccessCallback(this));
    }

    /** Loads the meeting page the server named. */
    public final void openMeeting(String meetingUrl) {
        Logger.debug(TAG, "opening meeting for call " + callId);
        // Set before loading so that permission requests from the page find the meeting origin.
        meetingUri = Uri.parse(meetingUrl);
        webView.loadUrl(meetingUrl);
    }

    /** Tells the user the call cannot be joined. */
    public final void showError(String message) {
        DialogHelper.showAlert(this, getString(R.string.video_call_error_title),
                (message != null) ? message : getString(R.string.video_call_error_message));
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Destroyed before super.onDestroy, then set to null so that onBackPressed skips it
        // afterwards.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
