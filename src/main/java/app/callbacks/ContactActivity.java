/*
 * Contact list screen with a search action. The options menu sets up a SearchView whose submitted
 * or typed text filters the ContactListFragment's adapter. Picking a contact opens a bottom sheet
 * whose Email entry is handled by ContactActionHandler. Create, start and stop are reported to
 * AppUtils, and confirming dialog code 500 opens a market details URI for the given id.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import app.dialog2.AlertDialogFragment;
import app.helpers.BottomSheetHelper;
import app.model2.IconMapper;
import app.helpers.AppUtils;
import app.screens.ContactListFragment;
import app.search.SearchCloseListener;
import app.storage.ui.ContactListAdapter;
import app.storage.ui.ContactListAdapter.ContactFilter;

import com.zalmevia.socrates.HomeActivity;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.realm.models.Contact;

import java.util.ArrayList;

public class ContactActivity extends HomeActivity
        implements ContactListFragment.ContactSelectedListener, AlertDialogFragment.DialogListener {

    /**
     * Read by the query listener, so it must be set before the user types a query.
     */
    public ContactListFragment contactList;

    public SearchView searchView;

    public ImageView avatarImage;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.onActivityCreated(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The inflated menu must contain R.id.action_search with a SearchView action view, because
        // the cast below assumes it.
        inflater.inflate(2131623939, menu);

        final MenuItem item = menu.findItem(R.id.action_search);
        View view = item.getActionView();
        SearchView searchView = (SearchView) view;
        // Kept in a field so the query listener can clear its focus.
        this.searchView = searchView;

        // Adds the search IME action and turns off the extracted and fullscreen editing UI,
        // keeping any options already set.
        searchView.setImeOptions(searchView.getImeOptions() | EditorInfo.IME_ACTION_SEARCH |
                EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        searchView.setIconifiedByDefault(true);
        // Kind 0 of ViewClickListener hides avatarImage when the search field is opened.
        searchView.setOnSearchClickListener(new ViewClickListener(this, 0));
        searchView.setOnCloseListener(new SearchCloseListener(this));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String value) {
                // The adapter may still be null before the list loads; filtering is then skipped,
                // but focus is still cleared.
                ContactListAdapter adapter = contactList.contactAdapter;

                if (adapter != null) {
                    adapter.getFilter().filter(value);
                }

                ContactActivity.this.searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String value) {
                // An empty query drops focus, which makes SearchCollapseListener collapse the
                // search action view.
                if (value.equals("")) {
                    ContactActivity.this.searchView.clearFocus();
                }

                // Each keystroke refilters the list, so results follow typing without a submit.
                ContactListAdapter adapter = contactList.contactAdapter;

                if (adapter != null) {
                    adapter.getFilter().filter(value);
                }
                return true;
            }
        });
        // Losing focus collapses the menu item, so leaving the field closes search.
        searchView.setOnQueryTextFocusChangeListener(new SearchCollapseListener(item));
        return true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        AppUtils.onActivityStarted(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        AppUtils.onActivityStopped(this);
    }

    @Override
    public final void onCancel() {}

    @Override
    public final void onDismiss(String value) {}

    @Override
    public final void onConfirm(int which, String id) {
        if (which == 500) {
            Uri marketUri = Uri.parse("market://details?id=" + id);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            startActivity(marketIntent);
        }
    }


    @Override
    public final void onContactSelected(Contact contact) {
        ArrayList items = new ArrayList();

        // A contact without an email gets an empty item list, but the sheet is still shown with
        // its name as the title.
        if (contact.getEmail() != null) {
            // The ContactActionHandler receives this activity and contact, so its apply can email
            // this contact.
            BottomSheetHelper.MenuItem item = new BottomSheetHelper.MenuItem(0, "Email",
                    IconMapper.createIcon(30, this, "ic_email"),
                    new ContactActionHandler(this, contact));
            items.add(item);
        }

        BottomSheetHelper.showBottomSheet(this,
                "Contact " + contact.getName(), items);
    }
}
