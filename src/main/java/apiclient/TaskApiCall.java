/*
 * Base for calls that report their outcome through a TaskCompletionSource; subclasses implement
 * runTask and execute maps its failures onto the task.
 */
package apiclient;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TaskApiCall<T> extends ApiCallBase {
    public final TaskCompletionSource<T> taskSource;

    public TaskApiCall(int i, TaskCompletionSource<T> taskCompletionSource) {
        super(i);
        this.taskSource = taskCompletionSource;
    }

    @Override // apiclient.ApiCallBase
    public final void reportStatus(Status status) {
        this.taskSource.setException(new com.google.android.gms.common.api.ApiException(status));
    }

    @Override // apiclient.ApiCallBase
    public final void reportException(RuntimeException e) {
        this.taskSource.setException(e);
    }

    @Override // apiclient.ApiCallBase
    public final void execute(ApiRequest<?> apiRequest) throws DeadObjectException {
        try {
            runTask(apiRequest);
        } catch (DeadObjectException e2) {
            reportStatus(ApiExceptionMapper.toStatus(e2));
            throw e2;
        } catch (RemoteException e3) {
            reportStatus(ApiExceptionMapper.toStatus(e3));
        } catch (RuntimeException e4) {
            // Runtime errors complete the task with the raw exception, whereas statuses are
            // wrapped in ApiException by reportStatus.
            this.taskSource.setException(e4);
        }
    }

    public abstract void runTask(ApiRequest<?> apiRequest) throws RemoteException;
}
