package app.map.lifecycle;

/**
 * Marks the lifecycle delegate a {@link MapViewHost} drives (the app's form of Play services'
 * LifecycleDelegate).
 */
public interface MapDelegate {
}
