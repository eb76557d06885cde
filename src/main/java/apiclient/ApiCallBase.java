/*
 * Abstract queued call whose subclasses define its three outcomes: running against a request's
 * connection, or failing with a Status or a RuntimeException.
 */
package apiclient;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Status;

/**
 * A call queued on an API connection: it is either executed against the connection or failed with
 * a status or an exception.
 */
public abstract class ApiCallBase {

    /**
     * Fixed at construction; only stored here.
     */
    public final int type;

    public ApiCallBase(int type) {
        this.type = type;
    }

    public abstract void reportStatus(Status status);

    public abstract void reportException(RuntimeException e);

    public abstract void execute(ApiRequest<?> apiRequest) throws DeadObjectException;
}
