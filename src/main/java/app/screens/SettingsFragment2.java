/*
 * Builds the settings menu as a list and forwards taps to the hosting activity. In onCreateView it
 * opens a Realm, looks up the user profile and adds Profile and Security entries only when a
 * profile exists and does not hide them; the terms and Account entries are always added after
 * those. The Realm is closed in onDestroyView, and a tap hands the tapped MenuItemBase to the
 * OnSettingSelectedListener captured in onAttach, if there is one.
 */
package app.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import app.menu.MenuItemBase;
import app.model2.SettingsCategory;
import app.storage.ui.ItemAdapter2;

import com.zalmevia.socrates.R;
import com.zalmevia.socrates.realm.models.UserProfile;

import io.realm.Realm;

import java.util.ArrayList;

import app.db.RealmUtil;
import androidx.core.content.res.ResourcesCompat;
import com.mikepenz.iconics.IconicsDrawable;
import logging.Logger;

public class SettingsFragment2 extends ListFragment {
    /**
     * Set only when the attached context implements OnSettingSelectedListener; while null, taps
     * are logged and otherwise ignored.
     */
    public OnSettingSelectedListener listener;
    /**
     * Opened in onCreateView and closed and cleared in onDestroyView.
     */
    public Realm realm;
    public ItemAdapter2 settingsAdapter = null;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnSettingSelectedListener) {
            listener = (OnSettingSelectedListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fails early when no activity is attached.
        this.requireActivity();

        // All icons share this color and a 22dp size; the network icon is built but never added to
        // the list.
        int iconColor = ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, null);

        IconicsDrawable personIconIcon = new IconicsDrawable(this.requireContext(), "gmd_account_circle");
        personIconIcon.color(iconColor);
        personIconIcon.color(iconColor);
        personIconIcon.sizeDp(22);

        IconicsDrawable securityMenuIcon = new IconicsDrawable(this.requireContext(), "gmd_security");
        securityMenuIcon.color(iconColor);
        securityMenuIcon.color(iconColor);
        securityMenuIcon.sizeDp(22);

        IconicsDrawable networkMenuIcon = new IconicsDrawable(this.requireContext(), "gmd_wifi");
        networkMenuIcon.color(iconColor);
        networkMenuIcon.sizeDp(22);

        IconicsDrawable tosMenuIcon = new IconicsDrawable(this.requireContext(), "gmd_description");
        tosMenuIcon.color(iconColor);
        tosMenuIcon.sizeDp(22);

        IconicsDrawable accountMenuIcon = new IconicsDrawable(this.requireContext(), "gmd_person");
        accountMenuIcon.color(iconColor);
        accountMenuIcon.sizeDp(22);

        // List order decides the positions onListItemClick receives, e.g. with no profile found
        // the terms entry is 0 and Account is 1; with only Profile hidden, Security is 0, terms 1
        // and Account 2.
        ArrayList categories = new ArrayList();
        realm = RealmUtil.getInstance().openRealm(getActivity());
        RealmUtil.getInstance().findPrivacyPolicy(realm);
        UserProfile user = RealmUtil.getInstance().findUserProfile(realm);

        if (user != null) {
            if (!user.shouldHideProfile()) {
                categories.add(new MenuItemBase(SettingsCategory.Profile, getString(R.string.menu_profile), getString(R.string.menu_profile_msg), personIconIcon));
            }

            if (!user.shouldHideSettings()) {
                categories.add(new MenuItemBase(SettingsCategory.Security, getString(R.string.menu_settings), getString(R.string.menu_settings_msg), securityMenuIcon));
            }
        }

        // The terms entry is built without a category or icon, unlike the others.
        categories.add(new MenuItemBase(getString(R.string.menu_tos), getString(R.string.menu_tos_msg)));
        categories.add(new MenuItemBase(SettingsCategory.Account, getString(R.string.menu_account), getString(R.string.menu_account_msg), accountMenuIcon));

        settingsAdapter = new ItemAdapter2(getActivity(), categories);

        this.setListAdapter(settingsAdapter);

        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    @Override
    public final void onListItemClick(ListView l, View v, int pos, long id) {
        Logger.logClick(l);

        // Get the list item row.
        MenuItemBase item = this.settingsAdapter.getItem(pos);

        // Intercept click.
        OnSettingSelectedListener listener = this.listener;
        if (listener != null) {
            listener.onSettingSelected(item);
        }
    }

    public interface OnSettingSelectedListener {
        void onSettingSelected(final MenuItemBase item);
    }
}
