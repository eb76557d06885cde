/*
 * Event bus around one serialized PublishSubject, reached under four field names that all hold the
 * same instance. post forwards to onNext, so subscribers get only the events sent after they
 * subscribed.
 */
package app.core.instances;

import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

/**
 * Event-bus base of the shared instance holders: one serialized Rx subject. Senders post (or call
 * onNext on) it, receivers subscribe to it. The field names are the ones the callers use; they all
 * refer to the same subject.
 */
public class RxBus {
    public final Subject<Object> subject;
    public final Subject<Object> observable;
    public final Subject<Object> eventSubject;
    public final Subject<Object> recordEvents;

    public RxBus() {
        // toSerialized lets several threads call onNext without breaking Rx's rule that emissions
        // come one at a time.
        this(PublishSubject.create().toSerialized());
    }

    /**
     * The int is not used (kept for the holders' super(0) calls).
     */
    public RxBus(int unused) {
        this();
    }

    /**
     * A bus on a subject that several holder objects share (PairHolder: one command bus however
     * many of its static fields are filled).
     */
    protected RxBus(Subject<Object> shared) {
        // All four names point at the same subject, so an event sent through any of them reaches
        // subscribers of every name.
        subject = shared;
        observable = shared;
        eventSubject = shared;
        recordEvents = shared;
    }

    /**
     * Delivers the event to every current subscriber.
     */
    public void post(Object event) {
        subject.onNext(event);
    }
}
