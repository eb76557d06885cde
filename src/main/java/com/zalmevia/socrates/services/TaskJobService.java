/*
 * Schedules and runs a single job with id 1 that needs a network. scheduleJob logs the ids of the
 * pending jobs and then schedules the job. hasPendingJob looks for id 1, so callers can avoid
 * scheduling the job twice. When the job runs with an active connection, it builds a
 * StickyTaskLauncher for ApiStickyTaskService and sets its stream name to the stored user id.
 */
package com.zalmevia.socrates.services;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalmevia.socrates.api.ApiStickyTaskService;
import com.zalmevia.socrates.api.AppPrefs;

import logging.Logger;

import app.sticky.StickyTaskLauncher;

import app.util.NetworkUtils;

public class TaskJobService extends JobService {

    @Override
    public final boolean onStartJob(JobParameters params) {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();

        // The job already requires a network, but the connection is checked again when it runs;
        // without one the job simply ends.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            Logger.debug("Socrates::TaskJobService", "Sticky gone through");

            Context applicationContext = this;
            StickyTaskLauncher stickyTaskLauncher = new StickyTaskLauncher(applicationContext, ApiStickyTaskService.class, NetworkUtils.createTaskConfig(applicationContext), ApiStickyTaskService.createNotification(applicationContext));
            stickyTaskLauncher.streamName = AppPrefs.getUserId(this);
        }


        // Returning false tells JobScheduler the work is finished, so no jobFinished call follows.
        return false;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        // Returning true asks the system to reschedule the job if it is stopped early.
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.debug("Socrates::TaskJobService", "All work complete");
    }


    public static void scheduleJob(Context context) {
        JobScheduler jobScheduler =
                (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        ComponentName serviceName = new ComponentName(context, TaskJobService.class);

        // Id 1 is the id hasPendingJob looks for; scheduling again with the same id replaces the
        // pending job.
        JobInfo.Builder builder = new JobInfo.Builder(1, serviceName);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setRequiresDeviceIdle(false);

        for (JobInfo info : jobScheduler.getAllPendingJobs()) {
            Logger.debug("Socrates::TaskJobService", "job number is: " + info.getId());
        }

        jobScheduler.schedule(builder.build());
    }

    public static boolean hasPendingJob(Context context) {
        JobScheduler jobScheduler =
                (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        // A null scheduler counts as having no pending job.
        if(jobScheduler != null) {
            for (JobInfo info : jobScheduler.getAllPendingJobs()) {
                if (info.getId() == 1) {
                    return true;
                }
            }
        }

        return false;
    }
}
