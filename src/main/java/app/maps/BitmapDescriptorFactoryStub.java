package app.maps;

import binder.BaseStub;

/**
 * Subclasses implement the delegate methods; DEFAULT_VALUE is always 0.
 */
public abstract class BitmapDescriptorFactoryStub extends BaseStub implements BitmapDescriptorFactoryDelegate {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    protected BitmapDescriptorFactoryStub() {
        super(null, 0);
    }
}
