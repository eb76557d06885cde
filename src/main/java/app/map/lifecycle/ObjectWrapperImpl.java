/*
 * Carries an object across the IObjectWrapper binder interface. The constructor wraps the object
 * and unwrap gets it back. Unwrap reads the object directly for this class, and by reflection for
 * any other binder implementing IObjectWrapper.
 */
package app.map.lifecycle;

import android.os.IBinder;

import java.lang.reflect.Field;

/**
 * Wraps an object in an {@link IObjectWrapper} binder (the app's form of Play services'
 * ObjectWrapper).
 */
public final class ObjectWrapperImpl<T> extends IObjectWrapper.IObjectWrapperStub {
    private final T wrapped;

    public ObjectWrapperImpl(T wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * The wrapped object: read directly from a wrapper of this process, else from the single
     * declared field of the binder's class.
     */
    @SuppressWarnings("unchecked")
    public static <T> T unwrap(IObjectWrapper wrapper) {
        IBinder binder = wrapper.asBinder();
        // Same-class fast path: the wrapped field is read without reflection.
        if (binder instanceof ObjectWrapperImpl) {
            return ((ObjectWrapperImpl<T>) binder).wrapped;
        }
        Field found = null;
        // Only non-synthetic fields count, and there must be exactly one. A class with two such
        // fields throws inside the loop; a class with none throws just after it.
        for (Field field : binder.getClass().getDeclaredFields()) {
            if (!field.isSynthetic()) {
                if (found != null) {
                    throw new IllegalArgumentException("Unexpected number of IObjectWrapper declared fields");
                }
                found = field;
            }
        }
        if (found == null) {
            throw new IllegalArgumentException("Unexpected number of IObjectWrapper declared fields");
        }
        try {
            // Needed because the field may be private; an access failure is rethrown as
            // IllegalArgumentException.
            found.setAccessible(true);
            return (T) found.get(binder);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Could not access the wrapped object", e);
        }
    }
}
