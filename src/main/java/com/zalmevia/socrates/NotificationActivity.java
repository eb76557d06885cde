/*
 * Shows a notification as an options dialog and acts on the answer before closing. onCreate builds
 * the dialog from the launching Intent's extras. Cancelling or declining refreshes notifications
 * through ApiClient and finishes. Confirming opens the screen that matches the dialog tag and
 * marks the notifications in the static notificationIds as read. A successful mark-read sends
 * ACTION_NOTIFICATIONS_CHANGED locally and refreshes notifications again.
 */
package com.zalmevia.socrates;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import eu.davidea.fastscroller.FastScroller;

import app.callbacks.NotificationUpdateCallback;
import app.callbacks.NotificationUpdateListener;
import app.db.NotificationMarkReadTask;
import app.db.RealmUtil;
import app.dialog2.AlertDialogFragment;
import logging.Logger;
import app.ui2.DialogHelper;

import com.zalmevia.socrates.api.ApiClient;

public class NotificationActivity
  extends HomeActivity
  implements FastScroller.OnScrollStateChangeListener, AlertDialogFragment.DialogListener
{
  /**
   * Static, so one value is shared by all instances; it is read only when a dialog is confirmed
   * and handed to the mark-read task.
   */
  public static String notificationIds;
  
  @Override
  public final void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    // getExtras() is dereferenced directly, so the launching Intent must carry extras; dialog_data
    // is optional and becomes null when absent.
    String title = getIntent().getExtras().getString("com.zalmevia.socrates.title");
    String message = getIntent().getExtras().getString("com.zalmevia.socrates.message");
    DialogHelper.showOptionsDialog(this, getIntent().getExtras().getInt("com.zalmevia.socrates.dialog_tag"), title, message,
        getIntent().hasExtra("com.zalmevia.socrates.dialog_data")
        ? getIntent().getStringExtra("com.zalmevia.socrates.dialog_data") : null,
        getIntent().getExtras().getString("com.zalmevia.socrates.button_label"),
        getIntent().getExtras().getString("com.zalmevia.socrates.button_cancel"), null, true);
  }
  
  @Override
  public final void onDialogCancel()
  {
    ApiClient.getInstance(this);
    ApiClient.updateNotifications(new NotificationUpdateCallback());
    finish();
  }
  
  @Override
  public final void onDialogNegative(String data)
  {
    ApiClient.getInstance(this);
    ApiClient.updateNotifications(new NotificationUpdateListener());
    finish();
  }
  
  @Override
  public final void onDialogResult(int dialogTag, String data)
  {
    // data is parsed for every tag, so a non-empty, non-numeric value throws NumberFormatException
    // before any screen is chosen; null or empty gives 0. For example, tag 307 with "42" sends
    // calendar_event_id "42", and with "" it sends "0". Tags other than 305 to 308 open nothing.
    int eventId = data != null && data.length() > 0 ? Integer.parseInt(data) : 0;
    Intent intent;
    switch (dialogTag)
    {
    case 305:
      intent = new Intent(this, CheckinActivity_.class);
      intent.setAction("ACTION_CHECKIN_EVENT_NOTIFICATION");
      break;
    case 306:
      intent = new Intent(this, FeedbackActivity_.class);
      intent.setAction("ACTION_FEEDBACK_EVENT_NOTIFICATION");
      intent.putExtra("com.zalmevia.socrates.feedback_id", data);
      break;
    case 307:
      intent = new Intent(this, EventActivity.class);
      intent.setAction("ACTION_CALENDAR_EVENT_NOTIFICATION");
      intent.putExtra("com.zalmevia.socrates.calendar_event_id", String.valueOf(eventId));
      break;
    case 308:
      intent = new Intent(this, VideoCallActivity.class);
      intent.setAction("ACTION_CALL_EVENT_NOTIFICATION");
      intent.putExtra("com.zalmevia.socrates.call_id", data);
      break;
    default:
      intent = null;
      break;
    }
    RealmUtil.getInstance();
    String ids = notificationIds;
    RealmUtil.Callback callback = new RealmUtil.Callback()
    {
      @Override
      public final void onSuccess(Object result)
      {
        Logger.info("Socrates::NotificationActivity", "Updating notifications");
        // This local broadcast is the action NotificationViewerActivityAlt_ registers its receiver
        // for.
        LocalBroadcastManager.getInstance(NotificationActivity.this).sendBroadcast(new Intent("ACTION_NOTIFICATIONS_CHANGED"));
        ApiClient.getInstance(NotificationActivity.this);
        ApiClient.updateNotifications(new NotificationsRefreshCallback());
      }

      @Override
      public final void onError(String error)
      {
        Logger.error("Socrates::NotificationActivity", "Error marking notifications as read " + error);
      }
    };
    // The task is given the ids and callback above; starting the target screen and finishing do
    // not wait for the callback.
    new NotificationMarkReadTask(this, callback, ids);
    if (intent != null) {
      startActivity(intent);
    }
    finish();
  }
  
  @Override
  public final void onFastScrollerStateChange(boolean scrolling) {}
}
