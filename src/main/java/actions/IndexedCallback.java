/*
 * Whatever its kind, this Runnable casts its target to AuthFragment and hands an AuthReadyRunnable
 * for that fragment to the fragment's activity, which runs it on the UI thread.
 */
package actions;

import app.screens.AuthFragment;
import app.screens.AuthReadyRunnable;

/**
 * Merged-lambda Runnable: kind selects what run() does for the target. Kind 3 (the AuthManager
 * completion action of AuthFragment) shows the ready state on the UI thread once the
 * authorization request and its tab intent are built.
 */
public final class IndexedCallback implements Runnable {
    public final int kind;
    public final Object target;

    public IndexedCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                // Every kind reaches this branch, so target must be an AuthFragment or the cast
                // throws ClassCastException.
                AuthFragment fragment = (AuthFragment) target;
                // The manager may call this from its executor thread; views change on the UI thread.
                if (fragment.getActivity() != null) {
                    // When the fragment is detached, getActivity() is null and nothing is posted.
                    fragment.getActivity().runOnUiThread(new AuthReadyRunnable(fragment));
                }
            }
        }
    }
}
