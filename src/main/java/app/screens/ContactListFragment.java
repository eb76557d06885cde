/*
 * Fragment that holds a Realm handle and a LayoutManager for a contact list, and keeps the host
 * activity as the listener for contact picks when the host implements ContactSelectedListener. The
 * Realm is closed in onDestroy, pairing with the open in onCreateView, and retaining the instance
 * keeps it alive across configuration changes.
 */
package app.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.db.RealmUtil;
import app.storage.ui.ContactListAdapter;
import com.zalmevia.nfxutils.ui.views.AutoResizeTextView;
import com.zalmevia.socrates.realm.models.Contact;
import com.zalmevia.socrates.ui.views.FastScroller;
import com.tonicartos.superslim.LayoutManager;

import io.realm.Realm;

public class ContactListFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public LayoutManager layoutManager;
    public Realm realm;
    public ContactListAdapter contactAdapter;
    public FastScroller fastScroller;
    public ContactSelectedListener listener;
    public AutoResizeTextView emptyView;

    /**
     * Callback the host activity implements to receive the picked contact;
     * ContactSelectionListener reads the listener field and calls it.
     */
    public interface ContactSelectedListener {
        public void onContactSelected(Contact contact);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves listener unset, and callers that
        // check for null then drop picks.
        if (context instanceof ContactSelectedListener) {
            this.listener = (ContactSelectedListener)context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);

        // A Realm is opened once and kept across view creations.
        if (this.realm == null || this.realm.isClosed()) {
            this.realm = RealmUtil.getInstance().openRealm(this.getActivity());
        }
        this.layoutManager = new LayoutManager(getActivity());

        return null;
    }

    @Override
    public void onDestroy() {
        // The isClosed check keeps a Realm that was already closed from being closed a second
        // time.
        if (this.realm != null && !this.realm.isClosed()) {
            this.realm.close();
        }
        super.onDestroy();
    }
}
