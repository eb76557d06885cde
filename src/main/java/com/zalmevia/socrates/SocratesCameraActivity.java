/*
 * Full-screen camera capture screen built on CameraView that reads a target path from
 * EXTRA_OUTPUT. onCreate binds views and marks the window secure. onResume checks camera and audio
 * permission, then sets facing, flash, listeners and buttons and opens the camera; onPause and
 * onDestroy close and release it. Captures start from the capture button or the volume keys
 * through takePicture, and CameraFrameListener hands results to a Handler backed by
 * CapturedImageHandler. The permissionGranted flag is set by onRequestPermissionsResult and reset
 * at the end of each onResume, and it decides whether the next resume sets up the camera.
 */
package com.zalmevia.socrates;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.otaliastudios.cameraview.CameraView;

import base.AppActivity;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import androidx.core.content.ContextCompat;
import app.ui2.DialogHelper;
import app.helpers.CameraAudioPermissionListener;
import app.helpers.CameraHelper;
import logging.Logger;
import com.otaliastudios.cameraview.markers.DefaultAutoFocusMarker;
import androidx.core.app.ActivityCompat;
import app.callbacks.CameraFrameListener;
import ui.CameraOrientationListener;
import app.callbacks.CameraPermissionClickListener;
import app.callbacks.CapturedImageHandler;
import app.callbacks.ControlClickListener;
import app.callbacks.MultiClickListener;
import app.callbacks.ViewClickListener;

public class SocratesCameraActivity extends AppActivity {
    public static final int DEFAULT_FLASH = 0;
    /**
     * When false, updateFlashButton forces auto flash; when true, flashMode chooses the setting.
     */
    public boolean manualFlash = false;
    /**
     * A denied permission result clears this so the following onResume skips setup, and that
     * resume sets it back to true.
     */
    public boolean permissionGranted = true;
    public CameraView cameraView;
    public ImageView captureButton;
    public ImageView cameraSwitchButton;
    public ImageView flashButton;
    public ProgressBar progressBar;
    public TextView errorView;
    public String outputPath;
    public byte [] pictureData;
    public CameraOrientationListener orientationListener;
    /**
     * Manual flash choice read by updateFlashButton: 0 is off, 1 and 3 are on, 2 is auto; any
     * other value leaves the flash unchanged.
     */
    public int flashMode;
    /**
     * Set to 2 at each camera setup and to 0 whenever the flash button is hidden.
     */
    public int flashStatus;
    public boolean flashSupported;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558459);
        errorView = (TextView) findViewById(R.id.errorView);
        errorView.setOnClickListener(new CameraPermissionClickListener(this));

        // Keep the camera preview out of screenshots and recents
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE);

        // Null when the caller gives no output path.
        outputPath = getIntent().getStringExtra(MediaStore.EXTRA_OUTPUT);

        cameraView = (CameraView) findViewById(R.id.cameraView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        captureButton = (ImageView) findViewById(R.id.captureSnapImageView);
        cameraSwitchButton = (ImageView) findViewById(R.id.cameraSwitchImageView);
        flashButton = (ImageView) findViewById(R.id.flashImageView);

    }

    @Override
    public final void onPause() {
        super.onPause();
        // The camera is closed on every pause and opened again in onResume.
        cameraView.close();
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (permissionGranted) {
            boolean permissionsAvailable = true;
            // Both camera and audio are needed; missing either one blocks camera setup for this
            // resume.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != 0 ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != 0) {
                permissionsAvailable = false;
                // When the system says a rationale should be shown, a dialog with request code 904
                // explains it. Otherwise permission is asked for directly with code 112, whose
                // answer arrives in onRequestPermissionsResult.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    String title = getString(2131821789);
                    String message = getString(2131821787);
                    String positiveTitle = getString(2131821762);
                    String negativeTitle = getString(2131820651);
                    DialogHelper.showOptionsDialog(this, 904, title, message,
                        null, positiveTitle, negativeTitle, new CameraAudioPermissionListener(this), true);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 112);
                }
            }

            if (permissionsAvailable) {
                cameraView.setLifecycleOwner(this);
                cameraView.setPlaySounds(false);
                cameraView.setAutoFocusMarker(new DefaultAutoFocusMarker());
                cameraView.setAutoFocusResetDelay(0);
                String cameraTag = CameraHelper.TAG;
                // The front camera is preferred. Otherwise the back camera is chosen only if one
                // is listed; if not, the view keeps its default facing.
                if (getPackageManager().hasSystemFeature("android.hardware.camera.front")) {
                    cameraView.setFacing(Facing.FRONT);
                } else {
                    CameraManager cameraManager = (CameraManager) getSystemService("camera");
                    boolean hasBackCamera = false;
                    try {
                        for (String cameraId : cameraManager.getCameraIdList()) {
                            if (cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.LENS_FACING)
                                    .intValue() == CameraCharacteristics.LENS_FACING_BACK) {
                                hasBackCamera = true;
                                break;
                            }
                        }
                    } catch (CameraAccessException e) {
                        // On an access error the search stops and the facing stays as it was.
                        Logger.error(CameraHelper.TAG, e);
                    }
                    if (hasBackCamera) {
                        cameraView.setFacing(Facing.BACK);
                    }
                }
                cameraView.setFlash(CameraHelper.hasFlash(this) ? Flash.AUTO : Flash.OFF);

                Handler.Callback callback = new CapturedImageHandler(SocratesCameraActivity.this);
                Handler handler = new Handler(callback);
                // Read before updateFlashButton, which hides the button when this is false.
                flashSupported = CameraHelper.hasFlash(this);

                // This runs on every resume, so clearing first keeps one frame listener instead of
                // adding another each time.
                cameraView.clearCameraListeners();
                cameraView.addCameraListener(new CameraFrameListener(this, handler));

                captureButton.setOnClickListener(new ViewClickListener(this, 1));
                cameraSwitchButton.setOnClickListener(new MultiClickListener(0, this));
                // Setting the status to 2 before updating the button means each setup starts from
                // auto flash unless manual mode picks otherwise.
                flashStatus = 2;
                updateFlashButton();
                flashButton.setOnClickListener(new ControlClickListener(0, this));
                orientationListener = new CameraOrientationListener(this, getBaseContext());

                captureButton.setEnabled(true);
                cameraSwitchButton.setEnabled(true);
                flashButton.setEnabled(true);

                errorView.setVisibility(View.GONE);

                try {
                    // A failure to open is only logged; the buttons stay enabled and the error
                    // view stays hidden.
                    cameraView.open();
                } catch (RuntimeException e) {
                    Logger.error("Socrates::SocratesCameraActivity", e);
                }

                // Rotation is locked to a fixed orientation, and the orientation listener is
                // enabled after that.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                if (orientationListener != null) {
                    orientationListener.enable();
                }
            } else {
                // Without both permissions the result is set to cancelled and the error view is
                // shown, with the permission click listener it got in onCreate.
                setResult(RESULT_CANCELED);
                errorView.setVisibility(View.VISIBLE);
            }
        }

        // assume permission will be granted next
        permissionGranted = true;
    }

    public final void takePicture() {
        // A press while a capture is still running is ignored.
        if (cameraView.isTakingPicture()) return;

        progressBar.setVisibility(View.VISIBLE);
        // cameraView.takePicture() runs on a new thread, after the progress bar is shown on the UI thread.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                cameraView.takePicture();
            }
        }).start();
    }

    public final void updateFlashButton() {
        // The flash control shows only when flash is supported and the camera is not facing front.
        if (flashSupported && cameraView.getFacing() != Facing.FRONT) {
            flashButton.setVisibility(View.VISIBLE);
            if (manualFlash) {
                switch (flashMode) {
                    case 0:
                        cameraView.setFlash(Flash.OFF);
                        break;
                    case 1:
                        cameraView.setFlash(Flash.ON);
                        break;
                    case 2:
                        cameraView.setFlash(Flash.AUTO);
                        break;
                    case 3:
                        cameraView.setFlash(Flash.ON);
                        break;
                }
            } else {
                cameraView.setFlash(Flash.AUTO);
                flashMode = flashStatus = 2;
            }
        } else {
            flashButton.setVisibility(View.GONE);
            // Without flash support the flash is off
            flashStatus = 0;
        }
    }

    public static void rotateView(SocratesCameraActivity activity, ImageView imageView, int rotation) {
        // Rotates to an absolute angle over 500 ms, so repeated calls with the same value leave
        // the view where it is.
        imageView.animate().rotation(rotation).setDuration(500).start();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 112) {
            // With an empty result array nothing here changes.
            if (grantResults.length > 0) {
                // if request is cancelled, the result arrays are empty.
                for (int i = 0; i < grantResults.length; i++) {
                    // The first denial closes the camera, disables all three buttons and clears
                    // the flag. If every entry is granted, the flag ends true.
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (cameraView.isOpened()) cameraView.close();
                        captureButton.setEnabled(false);
                        cameraSwitchButton.setEnabled(false);
                        flashButton.setEnabled(false);
                        permissionGranted = false;
                        return;
                    } else {
                        permissionGranted = true;
                    }
                }
            }
        }
    }

    // Volume keys take a picture
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Both key down and key up are consumed so the system volume does not change, but
                // only key down captures, giving one picture per press.
                if (action == KeyEvent.ACTION_DOWN) {
                    takePicture();
                }
                return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The camera view is released after the parent teardown, and the orientation listener is
        // disabled if one was made.
        cameraView.destroy();
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }
}
