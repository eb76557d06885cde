/*
 * Pairs a SocratesCameraActivity with a ContextHandler built from the given context.
 */
package app.callbacks;

import android.content.Context;

import app.interaction.ContextHandler;

import com.zalmevia.socrates.SocratesCameraActivity;

public final class ActivityContextBase extends ContextHandler {

    public final SocratesCameraActivity activity;

    public ActivityContextBase(SocratesCameraActivity activity, Context context) {
        // The context goes to the ContextHandler constructor, and the activity is kept in a public
        // field for later callers.
        super(context);
        this.activity = activity;
    }
}
