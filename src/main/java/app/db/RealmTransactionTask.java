package app.db;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import io.realm.Realm;

/**
 * Base class that runs a transaction on the realm database in the background and reports the result to a callback on the UI thread.
 */
public class RealmTransactionTask<T> {

    /**
     * Subclasses put their writes here. It runs on a background thread inside an open transaction,
     * and any exception cancels the whole transaction.
     */
    public void doTransaction(Realm realm)
    {
        // overridden by subclasses
        throw new UnsupportedOperationException();
    }

    /**
     * Constructing the task starts it; there is no separate start call.
     */
    public RealmTransactionTask(Context context, RealmUtil.Callback<T> callback)
    {
        AsyncTask<Void, Void, T> task = new AsyncTask<Void, Void, T>()
        {
            public String errorMessage;

            @Override
            public final T doInBackground(Void... params)
            {
                final Realm realm = RealmUtil.getInstance().openRealm(context);

                try
                {
                    realm.beginTransaction();
                    doTransaction(realm);
                    realm.commitTransaction();
                }
                catch (Exception ex)
                {
                    errorMessage = ex.getLocalizedMessage() != null ? ex.getLocalizedMessage() : ex.toString();
                    realm.cancelTransaction();
                }
                finally
                {
                    if (realm != null)
                    {
                        realm.close();
                    }
                }
                // The result is always null, so onSuccess always receives null.
                return null;
            }

            @Override
            public final void onPostExecute(T result)
            {
                // A null callback means the outcome, including errors, goes unreported.
                if (callback != null) {
                    if (errorMessage == null)
                    {
                        callback.onSuccess(result);
                    }
                    else
                    {
                        callback.onError(errorMessage);
                    }
                }
            }
        };

        // Started from the main looper once the subclass constructor has set its fields, which
        // doTransaction reads on the background thread.
        new Handler(Looper.getMainLooper()).post(() -> task.execute());
    }
}
