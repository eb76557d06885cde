/*
 * Fetches the current Firebase instance ID token on an IntentService worker and sends a non-empty
 * token to the server through ApiClient.updatePushId. requestInstanceId is the entry point: it
 * starts the service with the i_get_iid action, which onHandleIntent checks before doing any work.
 * The token is handled in a completion listener rather than in onHandleIntent itself.
 */
package com.zalmevia.socrates.notifications;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zalmevia.socrates.api.ApiClient;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import logging.Logger;

import com.google.firebase.iid.InstanceIdResult;

/**
 * Service to handle Instance ID.
 */
public class IIDManagerService extends IntentService {

    /**
     * Starts the service to fetch the instance id.
     */
    public static void requestInstanceId(Context context) {

        Intent intent = new Intent(context, IIDManagerService.class);
        // onHandleIntent acts only on this action string.
        intent.setAction("i_get_iid");
        context.startService(intent);
    }

    public IIDManagerService() {

        super("InstanceIdManagerService");
    }

    /**
     * Collect the instanceId.
     */
    @Override
    public void onHandleIntent(Intent intent) {

        // Intents with any other action are ignored.
        if("i_get_iid".equals(intent.getAction())) {
            try {
                FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                instanceId.getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> token) {
                        // A task that did not succeed is only logged, so no retry is made.
                        if (token.isSuccessful()) {

                            String refreshedToken = token.getResult().getToken();
                            // Null or empty tokens are not sent to the server.
                            if (!TextUtils.isEmpty(refreshedToken)) {
                                ApiClient socratesApi = ApiClient.getInstance(IIDManagerService.this);
                                socratesApi.updatePushId(refreshedToken);
                            }

                        } else {

                            Throwable throwable = token.getException();
                            // When the task carries no exception, "Unknown" is logged in place of
                            // a message.
                            Logger.warn("Socrates::IIDManagerService", "getInstanceId failed - " + (throwable != null ? throwable.getMessage() : "Unknown"));
                        }
                    }
                });

            } catch (Exception e) {
                // This catch covers exceptions thrown while starting the request; failures
                // reported by the task go to the listener's else branch instead.
                Logger.exception("Socrates::IIDManagerService", e);
            }
        }
    }
}
