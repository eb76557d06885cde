/*
 * Hosts the profile editing and profile completion fragments in one container under a toolbar
 * showing the user's logo. onCreate shows the edit fragment on a fresh start, or recovers the
 * restored fragment after recreation, and switches to the details fragment when the launching
 * intent asks for profile completion. showFragment swaps fragments and records the one shown in
 * currentFragment. onBackPressed inspects that field and asks for confirmation before leaving an
 * edit fragment with pending changes or errors.
 */
package com.zalmevia.socrates;

import app.screens.BaseFragment;
import app.screens.EditProfileFragment;
import app.screens.ProfileDetailsFragment;

import app.ui2.DialogHelper;
import app.dialog2.AlertDialogFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalmevia.socrates.api.AppPrefs;

import androidx.core.content.ContextCompat;
import app.helpers.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;


public class ProfileActivity extends HomeActivity {
    /**
     * Tracks the fragment last placed in fragment_content; onBackPressed uses it to decide whether
     * to confirm leaving.
     */
    public Fragment currentFragment;

    public ImageView headerImage;

    public Toolbar toolbar;

    /**
     * Recognizes two keys, each replacing the container content with a new fragment with
     * reordering allowed. Any other key commits an empty transaction and leaves currentFragment
     * unchanged.
     */
    public final void showFragment(String str) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.getClass();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        BaseFragment fragment;
        if (str.equals("fragment_userprofile")) {
            fragment = new EditProfileFragment();
            this.currentFragment = fragment;
            transaction.setReorderingAllowed(true);
            transaction.replace(R.id.fragment_content, this.currentFragment, null);
        } else if (str.equals("fragment_complete_userprofile")) {
            fragment = new ProfileDetailsFragment();
            this.currentFragment = fragment;
            transaction.setReorderingAllowed(true);
            transaction.replace(R.id.fragment_content, this.currentFragment, null);
        }
        transaction.commit();
    }

    @Override
    public final void onBackPressed() {
        Fragment fragment = this.currentFragment;
        if (fragment instanceof EditProfileFragment) {
            EditProfileFragment editProfileFragment = (EditProfileFragment) fragment;
            View view = editProfileFragment.saveButton;
            // Confirmation is needed when the save button exists and is enabled, when the fragment
            // has errors, or when its options changed. For example, an unchanged edit with no
            // errors and a disabled save button goes straight to the default back handling.
            if ((view != null && view.isEnabled()) || editProfileFragment.hasErrors || editProfileFragment.optionsChanged) {
                // The dialog, with request code 650, offers an exit action and an edit action;
                // only the exit choice has code behind it.
                DialogHelper.showOptionsDialog(this, 650, getString(R.string.title_confirm_exit), getString(2131821987), null, getString(R.string.button_exit), getString(R.string.button_edit), new AlertDialogFragment.DialogListener() {
                    @Override
                    public final void onPositive(String s) {
                        FragmentManager fragmentManager = ProfileActivity.this.getSupportFragmentManager();
                        // With at least one back stack entry, the top entry is popped and
                        // currentFragment is reset to a new, unattached edit fragment; with none,
                        // the superclass back handling runs.
                        if (fragmentManager.getBackStackEntryCount() >= 1) {
                            fragmentManager.popBackStack();
                            fragmentManager.beginTransaction().commit();
                            ProfileActivity.this.currentFragment = new EditProfileFragment();
                        } else {
                            ProfileActivity.super.onBackPressed();
                        }
                    }

                    @Override
                    public final void onNegative() {}

                    @Override
                    public final void onOption(int i, String s) {}
                }, false);
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_profile);
        // On a fresh start the edit fragment is created. After recreation the fragment manager has
        // already restored the container's fragment, which is looked up instead of replaced.
        if (bundle == null) {
            showFragment("fragment_userprofile");
        } else {
            this.currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        }
        Intent intent = getIntent();
        // The intent survives recreation, so a true complete_profile extra replaces even a
        // restored fragment with a new details fragment each time onCreate runs.
        if (intent != null && intent.getExtras() != null && getIntent().getBooleanExtra("com.zalmevia.socrates.complete_profile", false)) {
            showFragment("fragment_complete_userprofile");
        }
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.headerImage = (ImageView) findViewById(R.id.comp_header_logo);
        setSupportActionBar(this.toolbar);
        configureToolbar(this.toolbar, "");
        String userLogo = AppPrefs.getUserLogo(this);
        // With no stored logo the method ends here and the layout's own header image stays.
        if (userLogo == null || userLogo.length() <= 0) {
            return;
        }
        try {
            // A failure while building the Glide request is caught and swapped for a fixed
            // drawable.
            Glide.with(this)
                    .load(AppUtils.toImageSource(userLogo)).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop().into(this.headerImage);
        } catch (Exception e) {
            ImageView imageView = this.headerImage;
            imageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231060));
        }
    }
}
