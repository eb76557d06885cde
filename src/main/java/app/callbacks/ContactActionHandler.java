/*
 * Serves two roles, depending on how value is set. As a bottom sheet action, it opens an email to
 * the Contact in value on a ContactActivity. As an async result listener, it dismisses the
 * progress dialog and opens value, a store URL string, in the com.android.vending package.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.helpers.BottomSheetHelper;
import app.helpers.EmailHelper;
import app.helpers.ShareHelper;
import app.net.AsyncResult;
import app.ui2.DialogHelper;

import com.zalmevia.socrates.realm.models.Contact;

public final class ContactActionHandler implements BottomSheetHelper.MenuAction, AsyncResult.Listener {

    public final Activity activity;
    /**
     * Holds a Contact when apply is used and a String URL when onResult is used; any other type
     * fails its cast.
     */
    public final Object value;

    public ContactActionHandler(Activity activity, Object value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void apply() {
        ContactActivity activity = (ContactActivity) this.activity;
        Contact contact = (Contact) this.value;

        activity.getClass();
        EmailHelper.sendEmail(activity, contact.getEmail());
    }

    @Override
    public final void onResult(Object object) {
        Activity activity = this.activity;
        String storeUrl = (String) this.value;
        String result = (String) object;

        String str = ShareHelper.TAG;
        // The progress dialog is dismissed before the store intent starts, so it does not stay
        // over the next screen.
        DialogHelper.dismissProgressDialog((FragmentActivity) activity);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(storeUrl));
        intent.setPackage("com.android.vending");
        activity.startActivity(intent);
    }
}
