package app.maps;

import android.os.IInterface;

/**
 * Binder interface of the maps module's bitmap descriptor factory
 * (com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate).
 */
public interface BitmapDescriptorFactoryDelegate extends IInterface {
}
