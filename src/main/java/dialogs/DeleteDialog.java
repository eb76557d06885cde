/*
 * Holder class with a private constructor that serves as the namespace for the nested listener
 * interface.
 */
package dialogs;

/**
 * Delete confirmation contract: the screen that asked for a deletion hears whether files were
 * deleted (removeDeleted also counts the extra ones removed with them) or nothing was done.
 */
public final class DeleteDialog {

    private DeleteDialog() {
    }

    public interface DeleteListener {
        void notifyDeleted(boolean removeDeleted);

        void onNothing();
    }
}
