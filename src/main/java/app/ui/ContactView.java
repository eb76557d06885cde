/*
 * Holds one contact and the views of its row; bind copies the contact's name, email and phone into
 * them.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.socrates.realm.models.Contact;

/**
 * Card row of the contact list: name, email and phone of one contact. The view fields are set by
 * the ContactLayout subclass before bind runs.
 */
public class ContactView extends LinearLayout {

    /** view type of contact rows in the contact adapter (headers are 1) */
    public static final int TYPE = 0;

    public Contact contact;
    public LinearLayout container;
    public TextView nameView, emailView, phoneView;

    public ContactView(Context context) {
        super(context);
    }

    /**
     * Shows the bound contact. Empty email or phone rows are hidden.
     */
    public final void bind() {
        // Only the contact is checked here; the three text view fields must already be non-null.
        if (contact == null) return;
        nameView.setText(contact.getName());
        emailView.setText(contact.getEmail());
        // A null or empty email hides its row, and binding a contact that has one makes the row
        // visible again, so each bind sets visibility either way.
        emailView.setVisibility(TextUtils.isEmpty(contact.getEmail()) ? GONE : VISIBLE);
        phoneView.setText(contact.getPhone());
        phoneView.setVisibility(TextUtils.isEmpty(contact.getPhone()) ? GONE : VISIBLE);
    }
}
