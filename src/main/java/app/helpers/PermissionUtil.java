/*
 * Helpers for runtime permissions: opening the app's system settings page and checking microphone
 * access. checkRecordAudioPermission returns true only when recording is already allowed;
 * otherwise it shows either a rationale dialog or the system request, and the outcome reaches the
 * activity later through its callbacks.
 */
package app.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import base.AppActivity;
import app.ui2.DialogHelper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class PermissionUtil {

    public static void openAppSettings(Context permissionContext) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", permissionContext.getPackageName(), null);
        intent.setData(uri);
        // The context is cast to Activity, so it must be one; the settings screen reports back to
        // that activity under request code 402.
        Activity activity=(Activity) permissionContext;
        ActivityCompat.startActivityForResult(activity, intent, 402, null);
    }

    public static boolean checkRecordAudioPermission(AppActivity activity) {
        // Android Version 6 and above requires explicit permission for access of Microphone
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // After an earlier denial the explanatory dialog comes first; otherwise the system
            // prompt is requested directly with code 109.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                String message = activity.getString(2131821795);
                DialogHelper.showOptionsDialog(activity, 903, message,
                        activity.getString(2131821794), null, activity.getString(2131821762), activity.getString(2131820651), new AudioPermissionHostListener(activity), true);
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        109);
            }
            // False in both branches, because access is still missing until the user answers.
            return false;
        }
        return true;
    }
}
