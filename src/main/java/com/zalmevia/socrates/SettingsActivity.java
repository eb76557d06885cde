/*
 * Routes selections on the settings screen to their screens and performs logout. onCreate opens a
 * Realm kept for the activity's life and reads the user profile to decide whether offline logout
 * is allowed. Selections map a type code to a SettingsCategory, and most start one activity; Wifi
 * is looked up by class name, and privacy policy opens only if a policy is stored. A dismissed
 * dialog with request code 500 opens a store listing, a completed spring touch on the logout view
 * logs out, and onStop clears the saved visibility preferences.
 */
package com.zalmevia.socrates;

import app.screens.SettingsFragment2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.zalmevia.socrates.api.SessionManager;
import com.zalmevia.socrates.realm.models.UserProfile;

import app.dialog2.AlertDialogFragment;
import app.menu.MenuItemBase;
import app.menu.SpringTouchListener;
import app.model2.SettingsCategory;

import io.realm.Realm;

import app.db.RealmUtil;
import app.util.NetworkUtils;
import logging.Logger;
import util.LogUtils;
import app.helpers.AppUtils;

public class SettingsActivity extends HomeActivity
        implements SettingsFragment2.OnSettingSelectedListener, AlertDialogFragment.DialogListener, SpringTouchListener.OnSpringCompletedListener {

    public static final String TAG = LogUtils.tag(SettingsActivity.class, new StringBuilder("Socrates::"));


    /**
     * Dialog request code that onDialogDismissed turns into a store listing for the tag it
     * receives.
     */
    private static final int REQUEST_CODE_MARKET_LINK = 500;

    /**
     * Opened in onCreate and kept in a field so onSettingSelected can query the privacy policy
     * later.
     */
    public Realm realm;

    public UserProfile userProfile;
    /**
     * Stays true when no profile is stored; otherwise the profile's setting replaces it.
     */
    public boolean offlineLogoutAllowed = true;

    public ImageView avatarImage;
    public LinearLayout logoutView;


    @Override
    public final void onDialogResult(String result) {

    }

    @Override
    public final void onSettingSelected(MenuItemBase item) {

        SocratesApp app = (SocratesApp) NetworkUtils.cast(SocratesApp.class,this.getApplication() );
        int type = item.type;
        // The item's numeric type is translated to a SettingsCategory through the byCode lookup.
        SettingsCategory category = SettingsCategory.byCode.get(type);
        // Cases that break leave intent assigned for the single startActivity call at the end;
        // cases that return start nothing there.
        Intent intent;
        switch (category) {

            case Profile:
                intent = new Intent(SettingsActivity.this, ProfileActivity.class);
                break;

            case Wifi:
                String clazz = "WifiSettings";
                try {
                    // The class is resolved by name at runtime; if it cannot be found, the error
                    // is logged and no screen opens.
                    Class settings = Class.forName(clazz);
                    startActivity(new Intent(SettingsActivity.this,settings));

                } catch (ClassNotFoundException e) {
                    String str = "Unable to find class " + clazz;
                    Logger.error(TAG, str);
                }
                // Returns because this case has already started its activity or failed, so it must
                // not reach the shared startActivity call.
                return;

            case PrivacyPolicy:
                RealmUtil rUtils = RealmUtil.getInstance();
                // Without a stored privacy policy the selection does nothing.
                if (rUtils.getPrivacyPolicy(realm) != null) {
                    intent = new Intent(SettingsActivity.this, PrivacyPolicyActivity_.class);
                } else {
                    return;
                }
                break;

            case Security:
                intent = new Intent(SettingsActivity.this, SecurityActivity_.class);
                break;

            case Account:
                intent = new Intent(SettingsActivity.this, AccountManagementActivity_.class);
                break;

            case Storage:
                intent = new Intent(SettingsActivity.this, StorageManagementActivity.class);
                break;

            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // proceed with the Activity creation
        super.onCreate(savedInstanceState);

        AppUtils.trackCreate(this);
        realm = RealmUtil.getInstance().openRealm(this);
        userProfile = RealmUtil.getInstance().findUserProfile(realm);
        if (userProfile != null){
            offlineLogoutAllowed = userProfile.isAllowedOfflineLogout();
        }

    }

    @Override
    public final void onDialogCancelled() {

        // Cancel has no effect here
    }

    @Override
    public final void onDialogDismissed(int requestCode, String tag) {

        if (requestCode == REQUEST_CODE_MARKET_LINK) {

            // Construct a market link
            String uriBeginning = "market://details?id=";
            // The dialog's tag is appended to the market details prefix, so the tag must be the
            // store package id of the listing to open.
            final Uri marketUri = Uri.parse(uriBeginning + tag);

            // Open the listing in the Store
            Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
            startActivity(intent);
        }
    }

    @Override
    public final void onStart(){
        super.onStart();
        AppUtils.trackStart(SettingsActivity.this);
    }

    @Override
    public final void onStop(){
        super.onStop();
        AppUtils.trackStop(SettingsActivity.this);

        // remove all saved visibilities
        SharedPreferences settings = getSharedPreferences("Visibilities", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        // apply writes in the background, so onStop does not wait for the disk write.
        editor.apply();
    }

    public Toolbar toolbar;

    @Override
    public void onSpringCompleted(View v) {
        // Spring completions on any view other than the logout view are ignored.
        if (v == logoutView) {
            // The profile's offline-logout setting is passed along so logout follows it.
            SessionManager.logoutWithCleanup(SettingsActivity.this, offlineLogoutAllowed);
        }
    }
}
