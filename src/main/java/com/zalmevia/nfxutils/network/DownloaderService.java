/*
 * Runs file downloads with FileDownloader in an Android service, driven by commands pushed through
 * the shared subject in PairHolder and handled on the main thread. A start command builds a task,
 * keeps it in tasks under the download id, and hands a new Download record to SaveDownloadTask
 * with a DownloadStartCallback. An abort command pauses the task whose id was saved in that
 * record. A placeholder command posts the stored state as a DownloadStatusReportEvent. The static
 * helpers read or delete a stored download without needing the service to run.
 */
package com.zalmevia.nfxutils.network;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.zalmevia.nfxutils.network.internal.realm.models.Download;
import com.zalmevia.nfxutils.network.internal.realm.models.DownloadState;

import messaging.Command;

import download.AbortDownloadCommand;
import download.DownloadConfig;
import download.DownloadProgress;
import download.DownloadStateData;
import download.DownloadRequest;
import download.DownloadStartCallback;
import download.DownloadStatusReportEvent;
import download.DownloadTaskListener;
import download.PlaceholderCommand;
import download.StartDownloadCommand;

import app.core.instances.DualInstanceHolder;
import app.core.instances.PairHolder;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.subjects.Subject;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import logging.Logger;
import download.realm.DownloadStore;
import download.realm.SaveDownloadTask;
import app.util.NetworkUtils;

public class DownloaderService extends Service {
  /**
   * The canonical class name serves as the log tag; TAG holds the same value.
   */
  public static final String tag = DownloaderService.class.getCanonicalName();
  public static final String TAG = tag;

  private final LocalBinder localBinder = new LocalBinder();
  /**
   * Holds the command subscription made in onCreate so that onDestroy can dispose it.
   */
  public final CompositeDisposable disposables = new CompositeDisposable();

  /**
   * Keyed by download id, which is also the tag set on each task; the start branch scans it to
   * skip an id whose task is still running.
   */
  public HashMap<String, BaseDownloadTask> tasks = new HashMap<>();
  /**
   * Opened in onCreate on the main thread; the abort and placeholder branches run there too
   * because of observeOn, so they can use this instance.
   */
  public Realm realm;

  /**
   * Copies the stored bytes, state code and message into a DownloadStateData and rebuilds the
   * request from the stored options; returns null when no record has this id.
   */
  public static DownloadProgress getDownloadInfo(Context context, String downloadId) {
    Realm realm = DownloadStore.getInstance().openRealm(context);
    Download download = DownloadStore.getInstance().findDownload(realm, downloadId);
    if (download != null) {
      DownloadProgress progress = new DownloadProgress();
      download.getId();
      download.getCreated();

      DownloadState realmState = download.getState();
      DownloadStateData state = new DownloadStateData(1);
      state.bytesDownloaded = realmState.getBytesDownloaded();
      state.state = realmState.getState();
      state.bytesTotal = realmState.getBytesTotal();
      realmState.getErrorMessage();
      state.message = realmState.getMessage();

      progress.progress = state;
      // The request comes from the persisted options, so it reflects what was saved at start
      // rather than any later request.
      progress.request = DownloadRequest.fromOptions(download.getOptions());
      return progress;
    }
    else {
      return null;
    }
  }

  /**
   * Clears FileDownloader's data for the stored task id and temp path, then removes every Download
   * row with this id in one transaction; an unknown id skips the clear and deletes nothing.
   */
  public static void deleteDownload(final Context context, String downloadId) {
    Realm realm = DownloadStore.getInstance().openRealm(context);
    Download download = DownloadStore.getInstance().findDownload(realm, downloadId);
    if (download != null) {
      DownloadRequest request = DownloadRequest.fromOptions(download.getOptions());
      FileDownloader.getImpl().clear(download.getTaskId(), request.tempFilePath());
    }

    // A second Realm is opened for the write; it is closed in the finally block whether the
    // transaction commits or fails.
    Realm asyncRealm = DownloadStore.getInstance().openRealm(context);
    try {
      asyncRealm.beginTransaction();
      // Id is the primary key, so this matches at most one row; deleting an empty result changes
      // nothing.
      RealmResults<Download> result = asyncRealm.where(Download.class).equalTo("id", downloadId).findAll();
      result.deleteAllFromRealm();
      asyncRealm.commitTransaction();
    }
    catch (Exception e) {
      Logger.error("DownloadStore", e.getLocalizedMessage());
      // Rolls back the partial write after the error is logged, so no half-deleted state is
      // committed.
      asyncRealm.cancelTransaction();
    }
    finally {
      if (asyncRealm != null) {
        asyncRealm.close();
      }
    }
  }

  public DownloaderService() {
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Returning null means clients cannot bind; commands reach the service only through the
    // subject.
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // The extra can only switch FileDownloader logging on; false or a missing extra leaves the
    // current setting unchanged.
    if (intent != null && intent.hasExtra(DownloadConfig.loggingEnabledKey)) {
      boolean enabled = intent.getBooleanExtra(DownloadConfig.loggingEnabledKey, false);
      if (enabled) {
        FileDownloadLog.NEED_LOG = true;
      }
    }
    // After the system kills a sticky service it restarts it with a null intent, which the null
    // check above allows for.
    return START_STICKY;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    this.realm = DownloadStore.getInstance().openRealm(getApplicationContext());

    // Created on first use so the subject exists before the subscription below.
    if (PairHolder.instance == null) {
      PairHolder.instance = new PairHolder();
    }
    // Subscribed on this thread, before onCreate returns: the subject keeps no commands, so a
    // start posted while a subscription was still on its way to another thread would be lost.
    Observable<Object> observable = ((Subject<Object>) PairHolder.instance.subject)
        .observeOn(AndroidSchedulers.mainThread());

    Consumer<Object> consumer = object -> {
      Command command = (Command) object;
      Logger.debug(tag, "Command received " + command);
      if (command instanceof StartDownloadCommand) {
        StartDownloadCommand downloadCommand =
            (StartDownloadCommand) NetworkUtils.cast(StartDownloadCommand.class, command);

        // This id is used as the task tag, as the key in tasks and as the Download primary key.
        String downloadId = downloadCommand.commandId;

        DownloadRequest request = downloadCommand.options;

        Logger.debug(tag, String.format("Starting document download from %s to %s", request.url, request.destinationDir));

        // make sure this file is not already downloading
        BaseDownloadTask previousTask = null;
        // A task with this id that is still running ends the handler, so a second start for "a"
        // while "a" downloads is dropped; a task that has stopped does not block a new one.
        for (String key : tasks.keySet()) {
          previousTask = tasks.get(key);
          if (previousTask != null) {
            if (previousTask.isRunning()) {
              if (downloadId.equals(previousTask.getTag())) {
                // skip
                return;
              }
            }
          }
        }

        BaseDownloadTask task = FileDownloader.getImpl().create(request.url);


        HashMap<String, String> headers = request.headerParams;
        if (headers != null) {
          for (Map.Entry<String, String> next : headers.entrySet()) {
            String key = next.getKey();
            String value = next.getValue();
            task.addHeader(key, value);
          }
        }

        // With overwrite set, any file already at the temp path is deleted before the task writes
        // to it.
        if (request.overwrite) {
          String tempPath = request.tempFilePath();
          File tempFile = new File(tempPath);
          if (tempFile.exists()) {
            Logger.info(getClass().toString(), "DownloaderTask will overwrite the file " + request.tempFilePath());
            tempFile = new File(request.tempFilePath());
            tempFile.delete();
          }
        }
        // Creates the destination directory and any missing parents before the task is given a
        // path inside it.
        File file = new File(request.destinationDir);
        if (!file.exists()) {
          file.mkdirs();
          Logger.info(getClass().toString(), "DownloaderTask the file " + (new File(request.tempFilePath()).exists() ? "exists" : "Doesn't exist"));
        }

        new File(request.tempFilePath()).exists();

        // The task writes to the temp path, not to the final file path.
        task.setPath(request.tempFilePath());
        // With a sync callback, FileDownloader calls the listener on its own thread instead of
        // posting to the main thread.
        task.setSyncCallback(true);
        task.setListener(new DownloadTaskListener(this));


        // The new record starts in state 1; records from createState alone start in 0.
        Download download = Download.createDownload(downloadId, request);
        download.getState().setState(1);
        task.setTag(downloadId);
        // The task id is saved so abort and deleteDownload can find the task again from the stored
        // record.
        download.setTaskId(task.getId());
        // Replaces any earlier, no longer running task kept under the same id.
        tasks.put(download.getId(), task);
        DownloadStore store = DownloadStore.getInstance();
        // The task is not started in this branch; the record is saved by SaveDownloadTask, which
        // is given a DownloadStartCallback bound to this service.
        new SaveDownloadTask(store, getApplicationContext(), download, new DownloadStartCallback(this)).execute();
      }
      else if (command instanceof AbortDownloadCommand) {
        AbortDownloadCommand downloadCommand =
            (AbortDownloadCommand) NetworkUtils.cast(AbortDownloadCommand.class, command);

        // The task is found through the stored task id; an unknown id is ignored.
        Download download = DownloadStore.getInstance().findDownload(realm, downloadCommand.commandId);
        if (download != null) {
          FileDownloader.getImpl().pause(download.getTaskId());
        }
      }
      else if (command instanceof PlaceholderCommand) {
        PlaceholderCommand pCommand = (PlaceholderCommand) NetworkUtils.cast(PlaceholderCommand.class, command);

        // A missing record ends the handler without posting anything.
        Download download = DownloadStore.getInstance().findDownload(realm, pCommand.commandId);
        if (download == null) {
          return;
        }

        DownloadStatusReportEvent progress = new DownloadStatusReportEvent(download.getId(), download.getState());
        DualInstanceHolder.getSecondInstance().post(progress);
      }
    };
    // Adding the subscription here lets onDestroy stop command delivery.
    disposables.add(observable.subscribe(consumer));
  }

  @Override
  public void onDestroy() {
    this.disposables.dispose();

    super.onDestroy();
  }

  public class LocalBinder extends Binder {
  }
}
