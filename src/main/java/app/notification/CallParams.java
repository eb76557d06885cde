/*
 * Holds a call notification's title, call id and call type, with the type looked up in
 * CallType.types by its integer code.
 */
package app.notification;

import app.model.CallType;
import app.params.BaseParams;

public final class CallParams extends BaseParams {
    public CallParams(String title, int callId, int callType) {
        super(title);
        this.callId = callId;
        this.callType = CallType.types.get(callType);
    }

    public int callId;
    public CallType callType;
}
