/*
 * Runnable that logs the auth-ready event and puts the fragment in its empty state: it hides the
 * error and content layouts and shows the empty layout.
 */
package app.screens;

import android.view.View;

import logging.Logger;

/**
 * Runnable to handle the Auth Ready callback
 */
public final class AuthReadyRunnable implements Runnable {
    public final AuthFragment fragment;

    public AuthReadyRunnable(AuthFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Logger.debug(AuthFragment.TAG, "onAuthReady");
        fragment.errorLayout.setVisibility(View.GONE);
        fragment.contentLayout.setVisibility(View.GONE);
        fragment.emptyLayout.setVisibility(View.VISIBLE);
    }
}
