/*
 * One shared instance lives in a static field, and each instance holds only the application
 * context.
 */
package store;

import android.content.Context;

/**
 * Process-wide holder created by SocratesApp.onCreate and cleared in onTerminate. It keeps the
 * application context for code that has no context of its own.
 */
public final class AppStore {

    public static AppStore instance;

    public final Context context;

    public AppStore(Context context) {
        // Storing getApplicationContext means an activity passed in is not kept alive by this
        // holder.
        this.context = context.getApplicationContext();
    }
}
