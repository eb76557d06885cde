/*
 * Passes a tap on a contact row to the ItemActionListener's onItemClick, with the tapped view and
 * the contact captured when the row was bound.
 */
package app.storage.ui;

import android.view.View;

import app.menu.ItemActionListener;

import com.zalmevia.socrates.realm.models.Contact;

public final class ContactClickListener implements View.OnClickListener {
    public final ItemActionListener<Contact> callback;
    public final Contact contact;

    public ContactClickListener(ItemActionListener<Contact> callback, int position, Contact contact
    ) {
        this.callback = callback;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        callback.onItemClick(view, contact);
    }
}
