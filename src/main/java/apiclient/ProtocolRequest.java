/*
 * Adapts a RemoteCall into the library's TaskApiCall: the feature array, flag and int go to the
 * superclass constructor, and doExecute hands the client and completion source to the stored
 * callback.
 */
package apiclient;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ProtocolRequest<A extends Api.AnyClient, ResultT> extends com.google.android.gms.common.api.internal.TaskApiCall<A, ResultT> {

    public final RemoteCall<A, TaskCompletionSource<ResultT>> callback;

    public ProtocolRequest(RemoteCall<A, TaskCompletionSource<ResultT>> callback, Feature[] featureArr, boolean z, int i) {
        super(featureArr, z, i);
        this.callback = callback;
    }

    @Override
    protected final void doExecute(A client, TaskCompletionSource<ResultT> source) throws RemoteException {
        // A RemoteException thrown by the callback propagates unchanged to whoever runs doExecute.
        callback.accept(client, source);
    }
}
