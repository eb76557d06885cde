/*
 * Dialog listener that, when the user confirms, asks for the record-audio runtime permission on
 * the activity it holds, with request code 109. Cancel and dismiss do nothing. The grant result
 * goes to that activity's permission-result callback.
 */
package app.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import app.dialog2.AlertDialogFragment;
import base.AppActivity;
import androidx.core.app.ActivityCompat;

/**
 * Listener class for Audio permission.
 */
public final class AudioPermissionHostListener implements AlertDialogFragment.DialogListener {
  public final Context context;

  public AudioPermissionHostListener(AppActivity context) {
    this.context = context;
  }

  @Override
  public void onConfirm(int currentType, String message) {
    // Runtime requests exist only from API 23 (M); on older versions confirming does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      ActivityCompat
          .requestPermissions((Activity) context, new String[]{Manifest.permission.RECORD_AUDIO},
                              109);
    }
  }

  @Override
  public void onCancel() {

  }

  @Override
  public void onDismiss(String message) {

  }
}
