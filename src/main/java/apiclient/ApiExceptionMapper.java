package apiclient;

import android.os.RemoteException;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Turns a failed remote call into the status its task is failed with.
 */
public final class ApiExceptionMapper {

    private ApiExceptionMapper() {
    }

    public static Status toStatus(RemoteException e) {
        // The message is the exception's simple class name, a colon and its localized message, so
        // an exception without a message gives "DeadObjectException: null".
        return new Status(CommonStatusCodes.REMOTE_EXCEPTION, e.getClass().getSimpleName() + ": " + e.getLocalizedMessage());
    }
}
