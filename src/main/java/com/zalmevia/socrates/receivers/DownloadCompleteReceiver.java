package com.zalmevia.socrates.receivers;

import android.content.Context;
import android.content.Intent;

import com.zalmevia.socrates.updater.UpdateService;

import w0.a_2;

/**
 * Forwards a finished download to UpdateService.
 */
public class DownloadCompleteReceiver extends a_2 {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // -1 marks a missing download id and is passed on unchanged for the service to handle.
        long downloadId = intent.getLongExtra("extra_download_id", -1);
        Intent service = new Intent(context, UpdateService.class);
        service.putExtra("extra_download_id", downloadId);
        a_2.d(context, service);
    }
}
