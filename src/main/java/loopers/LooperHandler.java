/*
 * Work posted through this handler runs on the thread that owns the supplied looper.
 */
package loopers;

import android.os.Handler;
import android.os.Looper;

/**
 * A {@link Handler} bound to the given looper, used by {@link apiclient.HandlerExecutor}.
 */
public class LooperHandler extends Handler {

    public LooperHandler(Looper looper) {
        super(looper);
    }
}
