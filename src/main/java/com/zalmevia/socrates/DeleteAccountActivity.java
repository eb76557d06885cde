/*
 * Delete-account screen. onCreate sets the layout, configures the window and toolbar, loads the
 * user's logo and makes the delete button open a yes/no confirmation whose answer goes to
 * DeleteAccountListener. The activity also acts as a dismiss listener that finishes it when
 * finishOnDismiss is true. It stays registered on the app bus only between onStart and onStop.
 */
package com.zalmevia.socrates;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalmevia.socrates.api.AppPrefs;

import app.callbacks.DeleteAccountListener;
import androidx.core.content.ContextCompat;
import app.helpers.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui2.DialogHelper;

public class DeleteAccountActivity extends HomeActivity implements DialogInterface.OnDismissListener {

    public static final int defaultCode = 0;
    public ImageView avatarImage;
    public Toolbar toolbar;
    public Button deleteButton;
    /**
     * Starts false, so dismissing a dialog leaves the screen open until this flag is set.
     */
    public boolean finishOnDismiss = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are looked up only after setContentView, because findViewById returns null before
        // a layout is set.
        setContentView(R.layout.fragment_deleteaccount);
        AppUtils.configureWindow(DeleteAccountActivity.this);

        ConstraintLayout layout = findViewById(R.id.clLayout);

        avatarImage = findViewById(R.id.iv_icon);
        toolbar = findViewById(R.id.toolbar);
        deleteButton = findViewById(R.id.btnDeleteAccount);

        setSupportActionBar(toolbar);
        configureToolbar(toolbar, "");

        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The options dialog uses request code 3000 and passes null in the slot after the
                // message. A DeleteAccountListener bound to this activity handles the yes or no
                // answer.
                DialogHelper.showOptionsDialog(DeleteAccountActivity.this, 3000,
                        getString(R.string.delete_acct), getString(R.string.delete_delete),
                        null, getString(R.string.delete_yes), getString(R.string.delete_no), new DeleteAccountListener(DeleteAccountActivity.this),
                        true);
            }
        });

        String logoUrl = AppPrefs.getUserLogo(this);

        if (logoUrl != null && logoUrl.length() > 0) {
            try {
                Glide.with(this)
                        .load(AppUtils.toImageUrl(logoUrl)).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop().into(avatarImage);
            } catch (Exception ignored) {
                avatarImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_account_circle_white_24dp));
            }
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (this.finishOnDismiss) {
            this.finish();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registering in onStart and removing in onStop limits bus events to the period when the
        // activity is visible.
        AppUtils.registerBus(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        AppUtils.unregisterBus(this);
    }


}
