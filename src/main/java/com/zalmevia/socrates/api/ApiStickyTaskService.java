/*
 * Runs queued background API tasks. Each stored RequestConfig carries a numeric type in retryCount
 * and its arguments as string headers, and runTask turns one task into one ApiClient call.
 * createLauncher builds the launcher with the current user id as its stream name, and runTask
 * skips tasks whose method field names a different user. Each call that is made gets a callback
 * built from the service and the task. Every path that makes no call clears the service's running
 * flag itself. createNotification builds the notification shown while tasks sync.
 */
package com.zalmevia.socrates.api;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import com.zalmevia.socrates.R;

import logging.Logger;
import app.sticky.RequestConfig;
import app.sticky.StickyTaskLauncher;
import app.sticky.StickyTaskService;
import app.util.NetworkUtils;

import java.io.File;
import java.util.Map;

public class ApiStickyTaskService extends StickyTaskService {
    /**
     * There is no case 0 in runTask's switch, so a task carrying this type falls to default and
     * only clears the running flag.
     */
    public static final int DEFAULT_TASK_TYPE = 0;

    @NonNull
    @Override
    public final StickyTaskLauncher createLauncher(@NonNull Context context) {
        // A new launcher is built on each call, using the network configuration NetworkUtils
        // returns at that moment. The stream name is set afterwards from AppPrefs, so a user
        // change between calls gives a launcher for the new user.
        StickyTaskLauncher config = new StickyTaskLauncher(context, null, NetworkUtils.getNetworkConfig(context), null);
        // scheduled tasks are identified by the current user id, stored as the stream name
        config.streamName = AppPrefs.getUserId(context);
        return config;
    }

    /**
     * Returns null below Android O (API 26). On O and later it builds an auto-cancelling
     * notification on the channel with id low_priority, using the sync-progress title and text,
     * and that channel must exist for it to be shown.
     */
    public static Notification createNotification(Context context) {
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new Notification.Builder(context, "low_priority")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(context.getString(R.string.general_sync_progress_title))
                    .setContentText(context.getString(R.string.general_sync_progress_content))
                    .setAutoCancel(true)
                    .build();
        }
        return notification;
    }

    @Override
    public final void runTask(@NonNull StickyTaskService context, @NonNull RequestConfig task, @NonNull StickyTaskService stickyTaskService) {
        try {
            Logger.debug("Socrates::ApiStickyTaskService", "task="+task.requestId);
            // tasks stored for another user are not run
            if (task.method!=null &&
                    !task.method.equals("") &&
                    !task.method.equals(AppPrefs.getUserId(context))) {
                // A null or empty method counts as a match, so such a task runs for whoever is
                // logged in. For example, method u1 with current user u2 stops here with the flag
                // cleared.
                stickyTaskService.running = false;
                return;
            }
            // retryCount selects the request: 1 feedback, 2 check-in, 3 help request, 4 queued
            // action, 5 activity logs, 6 privacy policy acceptance, 7 PIN update. Any other value
            // goes to default.
            switch (task.retryCount) {
                case 3: {
                    // headers is read without a null check, so a task with no header map throws a
                    // NullPointerException here and ends in the catch.
                    Map<String,String> headers = task.headers;
                    String topic = headers.get("topic");
                    String message = headers.get("message");
                    String contact = headers.get("contact");
                    // Long.parseLong throws on a missing or non-numeric timestamp. The outer catch
                    // then logs it and clears the running flag, and no callback is created for the task.
                    long timestamp = Long.parseLong(headers.get("timestamp"));
                    ApiClient api = ApiClient.getInstance(context);
                    api.sendHelpRequest(timestamp, topic, message, contact, false, new HelpSendCallback(stickyTaskService, task));
                    break;
                }
                case 2: {
                    Map<String,String> headers = task.headers;
                    String checkinText = headers.get("activity");
                    String message = headers.get("message");
                    String photoTaken = headers.get("photo");
                    String audio = headers.get("audio");
                    String userLocation = headers.get("location");
                    String photoLocation = headers.get("photolocation");
                    String calendarEventId = headers.get("calendar_event_id");
                    String verificationToken = headers.get("verification_token");
                    long timestamp = Long.parseLong(headers.get("timestamp"));
                    File photoFile = photoTaken!=null ?
                            new File(Uri.parse(photoTaken).getPath()) : null;
                    File audioFile = audio!=null ?
                            new File(Uri.parse(audio).getPath()) : null;
                    ApiClient api = ApiClient.getInstance(context);
                    api.sendCheckin(checkinText, timestamp, message, photoFile, audioFile, userLocation,
                            photoLocation, calendarEventId, verificationToken, false,
                            new CheckinSendCallback(stickyTaskService, task));
                    break;
                }
                case 1: {
                    Map<String,String> headers = task.headers;
                    String feedbackId = headers.get("feedback_id");
                    long timestamp = Long.parseLong(headers.get("timestamp"));
                    String feedback = headers.get("answers");
                    // completed is true only for the exact string 1, so a missing header or the
                    // text true both give false.
                    boolean completed = "1".equals(headers.get("completed"));
                    String location = headers.get("location");
                    String calendarEventId = headers.get("calendar_event_id");
                    ApiClient api = ApiClient.getInstance(context);
                    api.sendFeedback(feedbackId, timestamp, feedback, completed, location, calendarEventId,
                            false, new FeedbackSendCallback(stickyTaskService, task));
                    break;
                }
                case 4: {
                    Map<String,String> headers = task.headers;
                    String actionId = headers.get("action_id");
                    long timestamp = Long.parseLong(headers.get("timestamp"));
                    String data = headers.get("data");
                    ApiClient api = ApiClient.getInstance(context);
                    api.doAction(actionId, timestamp, data, false, new QueuedActionCallback(stickyTaskService,task));
                    break;
                }
                case 7: {
                    Map<String,String> headers = task.headers;
                    String pin = headers.get("pin");
                    String timestamp = headers.get("timestamp");
                    ApiClient api = ApiClient.getInstance(context);
                    api.updateUserPin(pin, Long.parseLong(timestamp), false, new QueuedActionAckCallback(stickyTaskService, task));
                    break;
                }
                case 6: {
                    Map<String,String> headers = task.headers;
                    String policyId = headers.get("policy_id");
                    // This case takes its time from the accepted header rather than timestamp, and
                    // policy_id must also be numeric. Either failed parse lands in the catch.
                    String timestamp = headers.get("accepted");
                    long id = Long.parseLong(policyId);
                    long timeAccepted = Long.parseLong(timestamp);
                    ApiClient api = ApiClient.getInstance(context);
                    api.acceptPrivacyPolicy(id, timeAccepted, false, new PrivacyPolicySendCallback(stickyTaskService, task));
                    break;
                }
                case 5: {
                    ApiClient api = ApiClient.getInstance(context);
                    // Activity logs need no header data, so this case runs even when headers is
                    // null.
                    api.sendActivityLogs(new ActivityLogSendCallback(stickyTaskService, task));
                    break;
                }
                default:
                    // Unknown types are dropped without a log entry; only the running flag is
                    // cleared.
                    stickyTaskService.running = false;
                    break;
            }
        } catch (Exception e) {
            // Any failure here is logged and clears the running flag, including a missing or
            // malformed number header. Nothing is reported back for the task.
            Logger.error("Socrates::ApiStickyTaskService", "Unable to process task - " + e.getLocalizedMessage());
            stickyTaskService.running = false;
        }
    }

}
