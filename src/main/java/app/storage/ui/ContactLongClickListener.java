/*
 * Turns a long press on a contact row into onItemChanged for the bound contact. It returns true,
 * so the press counts as handled and no click follows.
 */
package app.storage.ui;

import android.view.View;

import app.menu.ItemActionListener;

import com.zalmevia.socrates.realm.models.Contact;

public final class ContactLongClickListener implements View.OnLongClickListener {
    public final ItemActionListener<Contact> callback;
    public final Contact contact;

    public ContactLongClickListener(ItemActionListener<Contact> callback, int position, Contact contact
    ) {
        this.callback = callback;
        this.contact = contact;
    }

    @Override
    public boolean onLongClick(View view) {
        callback.onItemChanged(contact);
        return true;
    }
}
