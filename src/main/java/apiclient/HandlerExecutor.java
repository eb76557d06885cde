/*
 * Runs each submitted Runnable by posting it to a Handler fixed at construction: the no-argument
 * constructor uses the main looper, another wraps a given Looper, and a third takes a
 * CustomHandler as is.
 */
package apiclient;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import mainthread.MainHandler;
import loopers.LooperHandler;
import handlers.CustomHandler;

public final class HandlerExecutor implements Executor {

    public final int kind;
    public final Handler handler;

    public HandlerExecutor() {
        this.kind = 2;
        this.handler = new MainHandler(Looper.getMainLooper());
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        // All three kinds post the same way; kind only records which constructor built the
        // executor.
        switch (this.kind) {
            case 0:
                this.handler.post(runnable);
                return;
            case 1:
                this.handler.post(runnable);
                return;
            default:
                this.handler.post(runnable);
                return;
        }
    }

    public HandlerExecutor(Looper looper) {
        this.kind = 1;
        this.handler = new LooperHandler(looper);
    }

    public HandlerExecutor(CustomHandler handler) {
        this.kind = 0;
        this.handler = handler;
    }
}
