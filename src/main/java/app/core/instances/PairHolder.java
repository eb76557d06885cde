package app.core.instances;

import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

public final class PairHolder extends RxBus {
    /**
     * The download command bus. DownloaderService listens on PairHolder.instance while the
     * documents screens post on PairHolder.second; every PairHolder carries this one subject, so
     * whichever field a side fills first, the commands reach the service.
     */
    private static final Subject<Object> COMMANDS = PublishSubject.create().toSerialized();

    public PairHolder() {
        super(COMMANDS);
    }

    public static PairHolder instance;
    /**
     * Both fields start null, and nothing in this class assigns them.
     */
    public static PairHolder first;
    public static PairHolder second;
}
