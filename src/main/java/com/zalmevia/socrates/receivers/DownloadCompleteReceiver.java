/*
 * Forwards a download-complete broadcast to UpdateService under a wake lock, passing along the
 * download id it received.
 */
package com.zalmevia.socrates.receivers;

import android.content.Context;
import android.content.Intent;

import com.zalmevia.socrates.updater.UpdateService;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class DownloadCompleteReceiver extends WakefulBroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // -1 marks a missing id and is forwarded unchanged, so UpdateService sees that value when
        // the extra is absent.
        long downloadId = intent.getLongExtra("extra_download_id", -1);
        Intent service = new Intent(context, UpdateService.class);
        service.putExtra("extra_download_id", downloadId);
        WakefulBroadcastReceiver.startWakefulService(context, service);
    }
}
