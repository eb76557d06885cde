package app.maps;

import binder.BaseStub;

/**
 * Subclasses implement the delegate methods; DEFAULT_VALUE is always 0.
 */
public abstract class MarkerStub extends BaseStub implements MarkerDelegate {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    protected MarkerStub() {
        super(null, 0);
    }
}
