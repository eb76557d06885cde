/*
 * Runnable that reports unavailable authorisation with a short Snackbar, then hides the fragment's
 * content layout and shows its error layout.
 */
package app.screens;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.zalmevia.socrates.R;

/**
 * Runnable to handle the Auth Unavailable callback
 */
public final class AuthUnavailableRunnable implements Runnable {
    public final AuthFragment fragment;

    public AuthUnavailableRunnable(AuthFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The Snackbar is anchored on the activity's main_layout view, so the fragment must still
        // have an activity when this runs.
        Snackbar.make(fragment.getActivity().findViewById(R.id.main_layout),
                "Authorisation unavailable",
                Snackbar.LENGTH_SHORT).show();
        fragment.contentLayout.setVisibility(View.GONE);
        fragment.errorLayout.setVisibility(View.VISIBLE);
    }

}
