/*
 * Dialog listener that, on confirm, asks for the camera and record-audio permissions together with
 * request code 112, so one grant callback covers both. Cancel and dismiss are no-ops.
 */
package app.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import app.dialog2.AlertDialogFragment;
import androidx.core.app.ActivityCompat;

/**
 * Listener class for Camera and Audio permission.
 */
public final class CameraAudioPermissionListener implements AlertDialogFragment.DialogListener {
  public final Context context;

  /**
   * Accepts any Context, but onConfirm casts it to Activity, so it must be one.
   */
  public CameraAudioPermissionListener(Context context) {
    this.context = context;
  }

  @Override
  public void onConfirm(int currentType, String message) {
    // Only API 23 and later request at runtime; earlier versions skip the call entirely.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      ActivityCompat
          .requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA,
                                                               Manifest.permission.RECORD_AUDIO},
                              112);
    }
  }

  @Override
  public void onCancel() {

  }

  @Override
  public void onDismiss(String message) {

  }


}
