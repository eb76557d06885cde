package app.maps;

import android.os.IInterface;

/**
 * Binder interface of a map marker (com.google.android.gms.maps.model.internal.IMarkerDelegate).
 */
public interface MarkerDelegate extends IInterface {
}
