package app.core.instances;

import documents.DocumentSource;

public final class PairHolder extends DocumentSource {
    /**
     * Both fields start null, and nothing in this class assigns them.
     */
    public static PairHolder first;
    public static PairHolder second;
}
