/*
 * Posts a fixed runnable to one Handler on the main looper after a delay, and records when it was
 * posted. Subclasses supply execute(). schedule cancels any pending post first, so at most one
 * post from each instance is queued.
 */
package app.analytics;

import android.os.Handler;

import proto.c6_2;
import j5.o_2;

public abstract class Scheduler {
    /**
     * This field is volatile and shared by every Scheduler instance; getHandler creates it lazily.
     */
    public static volatile c6_2 mainHandler;
    public final MeasurementContext component;
    public volatile long lastScheduledTime;
    public final i5.o0_2 runnable;

    public final void schedule(long delayMs) {
        cancel();
        // A negative delay only cancels, and lastScheduledTime stays 0.
        if (delayMs >= 0) {
            ((q5.a_2) this.component.getClock()).getClass();
            this.lastScheduledTime = System.currentTimeMillis();
            if (!getHandler().postDelayed(this.runnable, delayMs)) {
                this.component.getLogger().error.log(Long.valueOf(delayMs), "Failed to schedule delayed post. time");
            }
        }
    }

    public Scheduler(MeasurementContext component) {
        o_2.i(component);
        this.component = component;
        this.runnable = new i5.o0_2(this, component, 1);
    }

    public abstract void execute();

    public final void cancel() {
        // Resetting to 0 marks that nothing is pending.
        this.lastScheduledTime = 0L;
        getHandler().removeCallbacks(this.runnable);
    }

    public final Handler getHandler() {
        if (mainHandler != null) {
            return mainHandler;
        }
        // Double-checked locking means concurrent first calls create only one handler.
        synchronized (Scheduler.class) {
            if (mainHandler == null) {
                mainHandler = new c6_2(this.component.getContext().getMainLooper());
            }
            return mainHandler;
        }
    }
}
