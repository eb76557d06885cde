package app.core.instances;

import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

/**
 * Event-bus base of the shared instance holders: one serialized Rx subject. Senders post (or call
 * onNext on) it, receivers subscribe to it. The field names are the ones the callers use; they all
 * refer to the same subject.
 */
public class RxBus {
    public final Subject<Object> subject = PublishSubject.create().toSerialized();
    public final Subject<Object> observable = subject;
    public final Subject<Object> eventSubject = subject;
    public final Subject<Object> recordEvents = subject;

    public RxBus() {
    }

    /**
     * The int is not used (kept for the holders' super(0) calls).
     */
    public RxBus(int unused) {
    }

    /**
     * Delivers the event to every current subscriber.
     */
    public void post(Object event) {
        subject.onNext(event);
    }
}
