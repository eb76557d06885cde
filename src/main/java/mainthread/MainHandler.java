/*
 * Messages and runnables sent here run on the thread owning the looper passed in.
 */
package mainthread;

import android.os.Handler;
import android.os.Looper;

/**
 * A {@link Handler} bound to the given looper, used by {@link apiclient.HandlerExecutor}.
 */
public class MainHandler extends Handler {

    public MainHandler(Looper looper) {
        super(looper);
    }
}
