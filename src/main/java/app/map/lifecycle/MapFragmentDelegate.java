/*
 * Immutable pair handed to DelegateCreatedCallback: the fragment together with the remote delegate
 * that its lifecycle calls are made on.
 */
package app.map.lifecycle;

import androidx.fragment.app.Fragment;

/**
 * A map fragment's lifecycle delegate: the fragment and the maps module's delegate behind it.
 */
public final class MapFragmentDelegate implements MapDelegate {
    public final Fragment fragment;
    public final IMapFragmentDelegate remote;

    public MapFragmentDelegate(Fragment fragment, IMapFragmentDelegate remote) {
        this.fragment = fragment;
        this.remote = remote;
    }
}
