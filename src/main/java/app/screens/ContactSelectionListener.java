/*
 * Item click handler that casts the clicked object to a Contact and passes it to the picker
 * fragment's listener, read at click time so a later attach is seen; item-change events are
 * ignored.
 */
package app.screens;

import android.view.View;

import app.menu.ItemActionListener;
import com.zalmevia.socrates.realm.models.Contact;

public final class ContactSelectionListener implements ItemActionListener<Contact> {
    public final ContactListFragment picker;

    public ContactSelectionListener(ContactListFragment picker) {
        this.picker = picker;
    }

    @Override
    public final void onItemClick(View item, Object selected) {
        ContactListFragment.ContactSelectedListener listener = picker.listener;
        if (listener != null)
            listener.onContactSelected((Contact) selected);
    }

    @Override
    public final void onItemChanged(Object changed) {

    }
}
