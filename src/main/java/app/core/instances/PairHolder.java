package app.core.instances;

public final class PairHolder extends RxBus {
    public static PairHolder instance;
    /**
     * Both fields start null, and nothing in this class assigns them.
     */
    public static PairHolder first;
    public static PairHolder second;
}
