package apiclient;

import connection.Feature;

/**
 * The features, flag and int go unchanged to the superclass. This class only holds the callback.
 */
public final class ProtocolRequest extends CompletionListener {

    public final Callback callback;

    public ProtocolRequest(Callback callback, Feature[] featureArr, boolean z, int i) {
        super(featureArr, z, i);
        this.callback = callback;
    }

}
