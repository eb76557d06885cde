/*
 * Callback pair; an implementer gets one call per kind of document change.
 */
package app.interaction;

/**
 * Told by the documents list when documents were changed (deleted) or updated (downloaded), so the
 * host can report a changed result to its caller.
 */
public interface ResultListener {
    void onChanged();

    void onUpdated();
}
