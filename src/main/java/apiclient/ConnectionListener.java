/*
 * Forwards each background-state change to its owner's handler as message 1 with the state boxed
 * as a Boolean, so the change is handled on that handler's thread rather than the caller's.
 */
package apiclient;

import android.os.Handler;

import com.google.android.gms.common.api.internal.BackgroundDetector;

public final class ConnectionListener implements BackgroundDetector.BackgroundStateChangeListener {

    public final BooleanItem owner;

    public ConnectionListener(BooleanItem booleanItem) {
        this.owner = booleanItem;
    }

    @Override // apiclient.StateMonitor.Listener
    public final void onBackgroundStateChanged(boolean z) {
        Handler handler;
        BooleanItem booleanItem = this.owner;
        handler = booleanItem.handler;
        handler.sendMessage(handler.obtainMessage(1, Boolean.valueOf(z)));
    }
}
