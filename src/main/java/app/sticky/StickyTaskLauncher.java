/*
 * Sets up the shared encrypted TaskStore and starts a StickyTaskService subclass whenever the
 * store holds tasks for the current stream. The service later reads realm, streamName, gson and
 * listType from this object to fetch and decode tasks. ServiceStartCallback calls
 * startServiceIfPending again after store operations.
 */
package app.sticky;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import io.realm.Realm;

import java.lang.reflect.Type;

import app.tasks.TaskStore;

public final class StickyTaskLauncher {
	/**
	 * Null until StickyTaskService.onStartCommand receives a stream extra; a null value is passed
	 * to getTasks unchanged.
	 */
	public String streamName;
	public Type listType;
	public Gson gson;

	public Realm realm;
	public Context context;
	public Class<? extends StickyTaskService> serviceClass;
	public Notification notification;

	public StickyTaskLauncher(Context context, Class serviceClass, byte[] encryptionKey, Notification notification) {
		TaskStore taskStore = TaskStore.getInstance();
		// The singleton is configured here, before the first getRealm call below.
		taskStore.encrypted = true;
		taskStore.encryptionKey = encryptionKey;
		taskStore.initialized = true;

		this.context = context;
		this.realm = TaskStore.getInstance().getRealm(context);

		this.serviceClass = serviceClass;
		// gson and listType are later handed to Task.toStickyTask when the service decodes a
		// stored task.
		this.listType = new HeadersTypeToken().type;
		this.gson = new Gson();
		this.notification = notification;

		startServiceIfPending();
	}

	public final void startServiceIfPending() {
		if (serviceClass != null) {
			Realm realm = TaskStore.getInstance().getRealm(context);

			int size;

			try {
				size = TaskStore.getInstance().getTasks(realm, streamName).size();
			}
			finally {
				// Closed in finally, so this short-lived Realm is released even if getTasks
				// throws.
				realm.close();
			}

			if (size > 0) {
				Intent intent = new Intent(context, serviceClass);
				if (streamName != null)
					intent.putExtra("stream", streamName);

				if (notification != null) {
					intent.putExtra("notification", notification);
					// From API 26, a service started this way must call startForeground soon
					// after. StickyTaskService.onStartCommand does so when it finds the
					// notification extra.
					if (Build.VERSION.SDK_INT >= 26)
						ContextCompat.startForegroundService(context, intent);
					else context.startService(intent);
				}
				else context.startService(intent);
			}
		}
	}

	public interface Callback<T> {}
}
