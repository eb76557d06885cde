/*
 * Shares the app's store page. With a network available, it shows a progress dialog and queues a
 * ShareRequest for the store URL built from the given package id, using ContactActionHandler and
 * SignOutCallbacks as handlers. Offline, it shows a no-internet alert with dialog id 301.
 */
package app.helpers;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.zalmevia.socrates.R;

import app.util.NetworkUtils;
import app.audio.player.SignOutCallbacks;
import app.callbacks.ContactActionHandler;
import app.ui2.DialogHelper;
import util.LogUtils;
import requests.ShareRequest;
import app.network.RequestQueueHolder;

public final class ShareHelper {

  public static final String TAG = LogUtils.buildTag(ShareHelper.class, new StringBuilder("Socrates::"));

  public static void shareApp(final Activity activity, String urlOrToken) {
    if (NetworkUtils.isNetworkAvailable(activity)) {
      DialogHelper.showProgressDialog((FragmentActivity) activity, "");
      // The argument is appended unencoded as the id parameter, so a package name is expected
      // here.
      String packageUrl = "https://play.google.com/store/apps/details?id=" + urlOrToken;
      ShareRequest req = new ShareRequest(packageUrl, new ContactActionHandler(activity, packageUrl),
      new SignOutCallbacks(activity));
      // The request runs on the shared request queue for this activity.
      RequestQueueHolder.getQueue(activity).add(req);
    } else {
      DialogHelper.showAlertWithButton((FragmentActivity) activity, 301,
        activity.getResources().getString(R.string.no_internet_error),
        activity.getResources().getString(R.string.no_internet_error_msg), activity.getResources()
        .getString(R.string.OK));
    }
  }

}
