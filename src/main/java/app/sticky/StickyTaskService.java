/*
 * Base class for a started service that works through the TaskStore queue one task at a time on a
 * background thread. startNextTask decodes the first stored task for the launcher's stream and
 * passes it to the subclass's runTask. executeTask removes a task by requestId, and
 * TaskDoneCallback then clears running and calls startNextTask again. The running flag keeps a
 * second task from starting while one is in progress. The service stops itself once no task
 * remains.
 */
package app.sticky;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.zalmevia.nfxutils.utils.stickyback.realm.models.Task;

import logging.Logger;
import app.tasks.RemoveTaskTask;
import app.tasks.TaskStore;

public abstract class StickyTaskService extends Service implements ServiceCallbackOwner {
	/**
	 * True from thread start until TaskDoneCallback resets it; while true, startNextTask returns
	 * at once.
	 */
	public boolean running;
	public LocalBinder binder = new LocalBinder();
	public StickyTaskLauncher launcher;

	public static final String TAG = StickyTaskService.class.getCanonicalName();

	@Override
	public final IBinder onBind(Intent intent) {
		return binder;
	}

	public final void startNextTask() {
		if (running) return;
		StickyTaskLauncher launcher = this.launcher;
		TaskStore store = TaskStore.getInstance();
		int count = store.getTasks(launcher.realm, launcher.streamName).size();
		// Only the first task is taken, and the task list is re-queried here after the count
		// check.
		Task task = count > 0 ? TaskStore.getInstance().getTasks(launcher.realm, launcher.streamName).first() : null;
		StickyTaskLauncher taskLauncher = this.launcher;
		RequestConfig config = task == null ? null : task.toStickyTask(taskLauncher.gson, taskLauncher.listType);

		if (config != null) {
			final RequestConfig request = config;
			Thread thr = new Thread(new Runnable() {
				@Override
				public final void run() {
					runTask(StickyTaskService.this, request, StickyTaskService.this);
				}
			});

			thr.setName("StickyTaskQueue");
			// Set before start, so a startNextTask call that arrives in the meantime returns early
			// instead of launching a second thread.
			running = true;
			thr.start();
		}
		else {
			Logger.log(TAG, "Service stopping!");
			// An empty queue, or a task that decodes to null, ends the service.
			stopSelf();
		}
	}

	public final void executeTask(RequestConfig config) {
		StickyTaskLauncher launcher = this.launcher;
		ServiceCallback callback = new ServiceCallback(this);
		TaskStore store = TaskStore.getInstance();
		// When removal of config.requestId completes, TaskDoneCallback clears running and moves on
		// to the next task.
		new RemoveTaskTask(store, launcher.context, config.requestId, new TaskDoneCallback(callback)).execute();
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		// The system redelivers a null intent when it restarts a sticky service, so in that case
		// no task is started here.
		if (intent != null) {
			String stream = intent.getStringExtra("stream");

			// A different stream extra retargets the launcher, so later getTasks calls read that
			// stream's queue.
			if (stream != null && !stream.equals(launcher.streamName)) {
				Logger.log(TAG, "Switching streams!");
				launcher.streamName = stream;
			}

			Notification notif = intent.getParcelableExtra("notification");

			if (Build.VERSION.SDK_INT >= 26 && notif != null)
				startForeground(1, notif);

			startNextTask();
		}

		// START_STICKY asks the system to recreate the service after it is killed.
		return Service.START_STICKY;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		// onCreate runs before the first onStartCommand, so launcher is set before any stream is
		// read.
		launcher = createLauncher(this);
		Logger.log(TAG, "Service starting!");
	}

	public abstract void runTask(StickyTaskService service, RequestConfig request, StickyTaskService owner);

	public abstract StickyTaskLauncher createLauncher(Context context);

	public final class LocalBinder extends Binder {}
}
