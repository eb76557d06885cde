/*
 * Handler subclass that adds nothing except requiring an explicit looper for its messages.
 */
package handlers;

import android.os.Handler;
import android.os.Looper;

/**
 * A {@link Handler} bound to the given looper, used by {@link apiclient.HandlerExecutor}.
 */
public class CustomHandler extends Handler {

    public CustomHandler(Looper looper) {
        super(looper);
    }
}
