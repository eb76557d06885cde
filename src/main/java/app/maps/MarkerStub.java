/*
 * Abstract receiving-side binder stub for the marker delegate interface descriptor, with
 * DEFAULT_VALUE fixed at 0.
 */
package app.maps;

import ipc.RemoteStub;

public abstract class MarkerStub extends RemoteStub implements MarkerDelegate {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    protected MarkerStub() {
        super("com.google.android.gms.maps.model.internal.IMarkerDelegate");
    }
}
