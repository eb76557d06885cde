package app.model3;

/**
 * Common base of the concrete speech-queue items (LeafParcelA, LeafParcelB).
 */
public abstract class LeafParcelBase extends ParcelBase {
}
