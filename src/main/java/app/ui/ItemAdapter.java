/*
 * Uninstantiable holder of the empty ItemListener interface, which declares no methods and serves
 * only as a type to check.
 */
package app.ui;

/**
 * Holder of the item-listener contract used for the splash end action (SplashView.endAction).
 * The listener is a marker: implementers keep their target and are recognised by type.
 */
public final class ItemAdapter {

    private ItemAdapter() {
    }

    public interface ItemListener {
    }
}
