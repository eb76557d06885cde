/*
 * Opens a send-email chooser addressed to one recipient, preferring the email app stored in the
 * Realm App table. With no address, or when no app can take the intent, it shows an alert with
 * dialog id 302 instead.
 */
package app.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.util.NetworkUtils;
import app.db.RealmUtil;
import app.ui2.DialogHelper;
import com.zalmevia.socrates.HomeActivity;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.realm.models.App;

import io.realm.RealmResults;

public final class EmailHelper {

  public static void sendEmail(HomeActivity context, String emailId) {
    // Returns without any UI when no Activity is reachable from the given context.
    Activity activity = (Activity) NetworkUtils.findContextOfType(Activity.class, context);
    if (activity == null) {
      return;
    }
    RealmResults<App> results =
        RealmUtil.getInstance().openRealm(activity).where(App.class).equalTo("type", "email")
            .findAll();
    // Only the first App row of type "email" is used; with none, the intent is left open to any
    // matching app.
    App emailProviderApp = results.size() > 0 ? results.get(0) : null;
    String emailAppPackage = emailProviderApp != null ? emailProviderApp.getPackageName() : null;
    // A null or empty address stops here, before any intent is built.
    if (emailId == null || emailId.length() <= 0) {
      DialogHelper.showAlertWithButton((FragmentActivity) activity, 302, activity.getString(R.string.email_alert_title),
                                       activity.getString(R.string.no_email_id),
                                       activity.getResources().getString(R.string.OK));
    } else {
      Intent i = new Intent(android.content.Intent.ACTION_SEND);
      // The message/rfc822 type limits handlers to apps that declare they send email.
      i.setType("message/rfc822");
      i.putExtra(Intent.EXTRA_EMAIL, new String[]{emailId});

      if (emailAppPackage != null) {
        // Setting the package makes the stored app the only handler the chooser can offer.
        i.setPackage(emailAppPackage);
      }
      try {
        activity.startActivity(Intent.createChooser(i, activity.getString(R.string.send_email)));
      } catch (ActivityNotFoundException ex) {
        DialogHelper.showAlertWithButton((FragmentActivity) activity, 302, activity.getString(R.string.email_alert_title),
                                         activity.getString(R.string.no_email_app),
                                         activity.getResources().getString(R.string.OK));
      }
    }
  }
}
