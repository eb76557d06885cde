/*
 * Reports whether any camera on the device has a flash by reading each camera's
 * FLASH_INFO_AVAILABLE characteristic through the camera2 CameraManager.
 */
package app.helpers;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import util.LogUtils;
import logging.Logger;

/**
 * Helper class for Camera related methods.
 */
public final class CameraHelper {

  public static final String TAG = LogUtils.buildTag(CameraHelper.class, new StringBuilder("Socrates::"));

  public static boolean hasFlash(Context context) {
    CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    try {
      String[] cameraIDs = manager.getCameraIdList();
      for (String id : cameraIDs) {
        CameraCharacteristics chars = manager.getCameraCharacteristics(id);
        Boolean flashAvailable = chars.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        // The characteristic may be null, so it is checked before unboxing; the first camera with
        // a flash ends the scan.
        if (flashAvailable != null && flashAvailable) {
          return true;
        }
      }
    } catch (CameraAccessException e) {
      // An access error is logged and the method returns false, even if unchecked cameras remain.
      Logger.logException(TAG, e);
    }
    return false;
  }
}
