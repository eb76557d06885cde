/*
 * Same behaviour as the host listener: confirming requests RECORD_AUDIO with request code 109 from
 * the stored activity, and cancel or dismiss is ignored.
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
public final class AudioPermissionListener implements AlertDialogFragment.DialogListener {

  public final Context context;

  public AudioPermissionListener(AppActivity context) {
    this.context = context;
  }

  @Override
  public void onConfirm(int currentType, String message) {
    // Below API 23 no request is made; onConfirm casts the stored context to Activity only on
    // newer versions.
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
