/*
 * Builds the settings menu from the stored user profile: a password entry always, a PIN entry when
 * the profile requires a PIN lock, and a voice entry whose label depends on the voice enrolment
 * value. The list is built in onCreateView for the adapter and rebuilt in each onResume, so
 * profile changes show when the screen returns. Taps go to the host activity when it implements
 * SettingSelectedListener.
 */
package app.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import androidx.core.content.res.ResourcesCompat;

import com.mikepenz.iconics.IconicsDrawable;
import app.db.RealmUtil;
import logging.Logger;
import app.menu.ActionMenuItem;
import app.menu.MenuItemBase;
import app.model2.AuthMethod;
import app.storage.ui.ItemAdapter;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.realm.models.UserProfile;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * Lists the account settings the user can change
 */
public class SettingsFragment extends ListFragment {

    public interface SettingSelectedListener {
        public void onSettingSelected(ActionMenuItem item);
    }

    public ItemAdapter adapter = null;
    public SettingSelectedListener listener;

    @Override
    public final void onResume() {
        super.onResume();
        // Relies on adapter having been created in onCreateView, which runs before onResume;
        // replaceItems swaps the content without a new adapter.
        ArrayList<MenuItemBase> items = buildSettingsItems();
        adapter.replaceItems(items);
    }
    /**
     * Opens its own Realm, reads the profile and closes the Realm before returning. For example, a
     * profile requiring a PIN lock with voice enrolment 2 gives three items: Password, PIN, and a
     * Voice registration item reading Registered with id 1.
     */
    public final ArrayList<MenuItemBase> buildSettingsItems() {

        int fontColor = ResourcesCompat.getColor(getResources(), R.color.primary_text_color, null);

        // Each icon is a Material icon font glyph named by its key, tinted with the primary text
        // color and sized to 22 dp.
        IconicsDrawable id1 = new IconicsDrawable(getContext(), "gmd_vpn_key");
        id1.color(fontColor);
        id1.color(fontColor);
        id1.sizeDp(22);

        IconicsDrawable id2 = new IconicsDrawable(getContext(), "gmd_fiber_pin");
        id2.color(fontColor);
        id2.color(fontColor);
        id2.sizeDp(22);

        IconicsDrawable id3 = new IconicsDrawable(getContext(), "gmd_graphic_eq");
        id3.color(fontColor);
        id3.sizeDp(22);

        ArrayList<MenuItemBase> actionItems = new ArrayList<MenuItemBase>();
        actionItems.add(new ActionMenuItem(AuthMethod.Password, "Password", "Update your login password", id1));

        Realm realm = RealmUtil.getInstance().openRealm(getContext());
        UserProfile profile = RealmUtil.getInstance().findUserProfile(realm);
        if(profile.isPinLockRequired())
            actionItems.add(new ActionMenuItem(AuthMethod.Pin, "PIN", "Update your lock PIN", id2));

        // Voice enrolment 1 offers registration, 2 shows the registered state, and any other value
        // adds no voice item.
        if(profile.getVoiceEnrolment() == 1)
            actionItems.add(new ActionMenuItem(AuthMethod.VoiceRegistration, "Voice registration", "Register your voice", id3));
        else if(profile.getVoiceEnrolment() == 2) {
            ActionMenuItem registered = new ActionMenuItem(AuthMethod.VoiceRegistered, "Voice registration", "Registered", id3);
            // Only the registered voice item has its id set, here to 1.
            registered.id = 1;
            actionItems.add(registered);
        }
        realm.close();

        return actionItems;

    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SettingSelectedListener) {
            this.listener = (SettingSelectedListener)context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setRetainInstance(true);

        ArrayList<MenuItemBase> items = buildSettingsItems();
        this.adapter = new ItemAdapter(getActivity(), items, 1);
        setListAdapter(this.adapter);

        return null;
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        Logger.logClick(l);
        // Each item built by buildSettingsItems is an ActionMenuItem, so the cast on the clicked
        // row holds for those items.
        ActionMenuItem item = (ActionMenuItem) this.adapter.getItem(position);
        SettingSelectedListener listener = this.listener;
        if (listener != null)
            listener.onSettingSelected(item);
    }
}
