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
import androidx.fragment.app.b0_2;
import androidx.fragment.app.c0_2;

import com.zalmevia.socrates.api.AppPrefs;

import compat.ColorUtils;
import helpers.AppUtils;
import imagecache.CachePolicy;

import java.util.ArrayList;

/**
 * Hosts the profile editor and the profile completion screen in R.id.fragment_content. It asks
 * before leaving unsaved edits.
 */
public class ProfileActivity extends HomeActivity {
    public androidx.fragment.app.n_2 currentFragment;

    public ImageView headerImage;

    public Toolbar toolbar;

    /**
     * Only the two known tags create a fragment. Any other tag leaves currentFragment unchanged
     * and adds nothing to the transaction. A null tag throws NullPointerException.
     */
    public final void showFragment(String str) {
        c0_2 fragmentManager = R();
        fragmentManager.getClass();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
        BaseFragment fragment;
        if (str.equals("fragment_userprofile")) {
            fragment = new EditProfileFragment();
            this.currentFragment = fragment;
            transaction.f();
            transaction.e(R.id.fragment_content, this.currentFragment, null);
        } else if (str.equals("fragment_complete_userprofile")) {
            fragment = new ProfileDetailsFragment();
            this.currentFragment = fragment;
            transaction.f();
            transaction.e(R.id.fragment_content, this.currentFragment, null);
        }
        transaction.h();
    }

    @Override
    public final void onBackPressed() {
        androidx.fragment.app.n_2 fragment = this.currentFragment;
        // Confirmation appears only while the editor is current and its save button is enabled, it
        // has errors, or its options changed. Otherwise back behaves normally.
        if (fragment instanceof EditProfileFragment) {
            EditProfileFragment editProfileFragment = (EditProfileFragment) fragment;
            View view = editProfileFragment.saveButton;
            if ((view != null && view.isEnabled()) || editProfileFragment.hasErrors || editProfileFragment.optionsChanged) {
                DialogHelper.showOptionsDialog(this, 650, getString(R.string.title_confirm_exit), getString(2131821987), null, getString(R.string.button_exit), getString(R.string.button_edit), new AlertDialogFragment.DialogListener() {
                    @Override
                    public final void onPositive(String s) {
                        b0_2 fragmentManager = ProfileActivity.this.R();
                        ArrayList<androidx.fragment.app.a_2> backStack = fragmentManager.d;
                        // A null list counts as zero entries. With one or more entries,
                        // currentFragment is reset to a new EditProfileFragment. With none, the
                        // default back handling runs.
                        if ((backStack != null ? backStack.size() : 0) >= 1) {
                            fragmentManager.O();
                            new androidx.fragment.app.a_2(fragmentManager).h();
                            ProfileActivity.this.currentFragment = new EditProfileFragment();
                        } else {
                            ProfileActivity.super.onBackPressed();
                        }
                    }

                    // Choosing edit does nothing, so the user stays in the editor.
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
        // The editor is added only on a fresh start. After recreation, the fragment manager
        // restores the fragments that were shown.
        if (bundle == null) {
            showFragment("fragment_userprofile");
        }
        Intent intent = getIntent();
        // This check runs whatever the bundle holds. On a fresh start with the extra set, both
        // fragments are requested in turn, and currentFragment ends as ProfileDetailsFragment.
        if (intent != null && intent.getExtras() != null && getIntent().getBooleanExtra("com.zalmevia.socrates.complete_profile", false)) {
            showFragment("fragment_complete_userprofile");
        }
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.headerImage = (ImageView) findViewById(R.id.comp_header_logo);
        W(this.toolbar);
        configureToolbar(this.toolbar, "");
        String userLogo = AppPrefs.getUserLogo(this);
        // With no stored logo, the header keeps the layout's own image and setup ends here.
        if (userLogo == null || userLogo.length() <= 0) {
            return;
        }
        try {
            ((com.bumptech.glide.g_2) ((com.bumptech.glide.g_2) com.bumptech.glide.b_2.c(this).c(this)
                    .l(AppUtils.toImageSource(userLogo)).d(CachePolicy.DEFAULT)).e()).x(this.headerImage);
        } catch (Exception e) {
            // If requesting the logo throws anything, the header falls back to a bundled drawable.
            ImageView imageView = this.headerImage;
            Object lock = ColorUtils.LOCK;
            imageView.setImageDrawable(ColorUtils.DrawableLoader.getDrawable(this, 2131231060));
        }
    }
}
