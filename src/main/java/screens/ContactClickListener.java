/*
 * Builds the sheet items at click time from the values captured in the constructor. Each item
 * pairs an id, a label, a 24 dp Font Awesome icon and an action that runs when the item is chosen.
 */
package screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.zalmevia.socrates.HomeActivity;

import java.util.ArrayList;

import app.helpers.BottomSheetHelper;
import app.helpers.EmailHelper;

/**
 * Click on the contact row of an event: opens a bottom sheet offering to e-mail or call the
 * event's contact. Only the ways the event has (non-empty e-mail, non-empty phone) are listed;
 * without a contact the click does nothing.
 */
public final class ContactClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final boolean hasContact;
    public final String email;
    public final String phone;

    public ContactClickListener(HomeActivity activity, boolean hasContact, String email, String phone) {
        this.activity = activity;
        this.hasContact = hasContact;
        this.email = email;
        this.phone = phone;
    }

    @Override
    public final void onClick(View view) {
        // hasContact alone decides whether anything happens; the e-mail and phone checks only
        // apply after it passes.
        if (!hasContact) {
            return;
        }
        ArrayList<BottomSheetHelper.MenuItem> items = new ArrayList<>();
        // A null or empty address both leave the e-mail item out.
        if (email != null && !email.isEmpty()) {
            items.add(new BottomSheetHelper.MenuItem(1, "Email",
                    new IconicsDrawable(activity, FontAwesome.Icon.faw_envelope).sizeDp(24),
                    new BottomSheetHelper.MenuAction() {
                        @Override
                        public void apply() {
                            EmailHelper.sendEmail(activity, email);
                        }
                    }));
        }
        // A null or empty number both leave the call item out.
        if (phone != null && !phone.isEmpty()) {
            items.add(new BottomSheetHelper.MenuItem(2, "Call",
                    new IconicsDrawable(activity, FontAwesome.Icon.faw_phone).sizeDp(24),
                    new BottomSheetHelper.MenuAction() {
                        @Override
                        public void apply() {
                            // ACTION_DIAL needs no permission; the user confirms the call
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                            // The number goes into a tel: URI exactly as given, so the dialler
                            // opens with it filled in.
                            activity.startActivity(intent);
                        }
                    }));
        }
        // If hasContact is set but there is neither an e-mail nor a phone, the sheet is still
        // shown, with an empty item list.
        BottomSheetHelper.showBottomSheet(activity, "Contact", items);
    }
}
