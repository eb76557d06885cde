/*
 * Empty subclass that adds no members to LeafParcelBase.
 */
package app.model3;

public final class LeafParcelB extends LeafParcelBase {
}
