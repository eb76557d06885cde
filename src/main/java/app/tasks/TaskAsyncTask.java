/*
 * Shared base for the store's background jobs, with no parameters, progress or result.
 */
package app.tasks;

import android.os.AsyncTask;

public abstract class TaskAsyncTask extends AsyncTask<Void, Void, Void> {
}
