/*
 * Abstract receiving-side binder stub for the bitmap descriptor factory interface descriptor;
 * subclasses supply the delegate methods, and DEFAULT_VALUE is 0.
 */
package app.maps;

import ipc.RemoteStub;

public abstract class BitmapDescriptorFactoryStub extends RemoteStub implements BitmapDescriptorFactoryDelegate {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    protected BitmapDescriptorFactoryStub() {
        super("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    }
}
