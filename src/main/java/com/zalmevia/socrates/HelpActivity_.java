/*
 * Lets the user send a help request. The user picks an option, enters a subject and message, and
 * the request goes through ApiClient. onCreate swaps in this activity's notifier around the
 * superclass setup and sets the layout, which runs onViewChanged. onViewChanged binds the views,
 * wires the send button, loads the user logo, marks the text fields as required, shows the app
 * version, and asks the server for the help options that fill the spinner adapter.
 * HelpOptionsCallback and HelpUpdateCallback receive the two server responses with a reference to
 * this activity.
 */
package com.zalmevia.socrates;

import com.bumptech.glide.Glide;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.callbacks.FieldFocusListener;
import app.callbacks.HelpOptionsActivity;
import app.callbacks.HelpOptionsCallback;
import app.callbacks.HelpUpdateCallback;
import app.db.RealmUtil;
import app.text.TypeUtils;
import app.ui2.DialogHelper;
import app.util.hash.Md5FileHasher;
import app.helpers.AppUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.realm.models.HelpOption;
import logging.Logger;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import androidx.core.content.ContextCompat;

import io.realm.Realm;

import java.util.HashMap;

public final class HelpActivity_ extends HelpOptionsActivity implements HasViews, OnViewChangedListener {
    public final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public final void onViewChanged(HasViews holders) {
        ViewGroup contentView = (ViewGroup) holders.internalFindViewById(2131361922);
        this.headerImage = (ImageView) holders.internalFindViewById(2131362382);
        this.toolbar = (Toolbar) holders.internalFindViewById(2131362773);
        this.optionSpinner = (Spinner) holders.internalFindViewById(2131362617);
        this.subjectEdit = (EditText) holders.internalFindViewById(2131362302);
        this.messageEdit = (EditText) holders.internalFindViewById(2131362300);
        this.statusText = (TextView) holders.internalFindViewById(2131361910);
        View sendButton = (Button) holders.internalFindViewById(2131362299);
        if (sendButton != null) {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    String selected;
                    // An empty spinner gives an empty selection string, which is then looked up
                    // like any other.
                    if (HelpActivity_.this.optionSpinner.getSelectedItem() == null) {
                        selected = "";
                    }
                    else {
                        selected = HelpActivity_.this.optionSpinner.getSelectedItem().toString();
                    }

                    RealmUtil realmUtil = RealmUtil.getInstance();
                    Realm realm = HelpActivity_.this.realm4;
                    // The selected label is matched against stored HelpOption records through this
                    // activity's realm4 instance. With no match the option name sent is empty.
                    HelpOption option = RealmUtil.findHelpOption(realm, selected);
                    String optionName;
                    if (option != null) {
                        optionName = option.getName();
                    }
                    else {
                        optionName = "";
                    }

                    String subject = HelpActivity_.this.subjectEdit.getText().toString();
                    String description = HelpActivity_.this.messageEdit.getText().toString();
                    long timestamp = TypeUtils.getUtcTimestamp();
                    // The event name joins "Help " and the option name. For example, "Billing"
                    // gives "Help Billing", and no match gives "Help " with a trailing space.
                    AppUtils.logEvent(HelpActivity_.this, "Help " + optionName);
                    DialogHelper.showProgressDialog(HelpActivity_.this, HelpActivity_.this.getResources().getString(2131821919));
                    // The progress dialog stays up while the request runs; HelpUpdateCallback
                    // receives the result.
                    ApiClient.getInstance(HelpActivity_.this).sendHelpRequest(timestamp, optionName, description, subject, true, new HelpUpdateCallback(HelpActivity_.this));
                }
            });
        }

        this.setSupportActionBar(this.toolbar);
        String version = "";
        this.configureToolbar(this.toolbar, "");
        String logoUrl = AppPrefs.getUserLogo(this);
        if (logoUrl != null && logoUrl.length() > 0) {
            try {
                Glide.with(this)
                        .load(AppUtils.resolveImageUrl(logoUrl)).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop().into(this.headerImage);
            }
            catch (Exception e) {
                ImageView image = this.headerImage;
                image.setImageDrawable(ContextCompat.getDrawable(this, 2131231060));
            }
        }

        // Both fields get the same required hint text from resources.
        AppUtils.setRequiredHint(this.subjectEdit, this.getString(2131821547));
        AppUtils.setRequiredHint(this.messageEdit, this.getString(2131821547));
        // Selecting all on focus lets the user overwrite the current text with one edit.
        this.subjectEdit.setSelectAllOnFocus(true);
        this.messageEdit.setSelectAllOnFocus(true);
        // The adapter is attached before the options are requested at the end of this method, so
        // it is filled when HelpOptionsCallback runs.
        this.optionSpinner.setAdapter(this.optionsAdapter);
        FieldFocusListener focusListener = new FieldFocusListener(this);
        this.subjectEdit.setOnFocusChangeListener(focusListener);
        this.messageEdit.setOnFocusChangeListener(focusListener);
        TextView versionView = this.statusText;
        Object[] formatArgs = new Object[1];
        String tag = Md5FileHasher.TAG;
        try {
            // If the package lookup fails, version stays empty and the label reads just "v".
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            Logger.warn(Md5FileHasher.TAG, "Unable to determine current app version info.");
        }
        formatArgs[0] = version;
        // The version name is shown with a "v" prefix, for example "2.4" becomes "v2.4". A null
        // versionName formats as "vnull".
        versionView.setText(String.format("v%s", formatArgs));
        ApiClient.getInstance(this).getHelpOptions(new HelpOptionsCallback(this));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        OnViewChangedNotifier injector = this.viewInjector;
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout fires onViewChanged through the overrides below, after the notifier
        // swap above.
        this.setContentView(2131558440);
    }

    public HelpActivity_() {
        new HashMap<>();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // The superclass call comes first so the notifier binds views that already exist.
        super.setContentView(layoutResID);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.notifyViewChanged(this);
    }
}
