/*
 * Restores the avatar's visibility on close and returns false, so the SearchView still handles the
 * rest of closing. The null check lets this run before the avatar view exists.
 */
package app.search;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import app.callbacks.ContactActivity;

/**
 * Closing the contact search shows the avatar again (opening it hid the avatar, see
 * ViewClickListener kind 0). Returns false so the SearchView still clears and collapses itself.
 */
public final class SearchCloseListener implements SearchView.OnCloseListener {
    public final ContactActivity activity;

    public SearchCloseListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onClose() {
        if (activity.avatarImage != null) {
            activity.avatarImage.setVisibility(View.VISIBLE);
        }
        return false;
    }
}
