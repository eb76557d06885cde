/*
 * Displays the stored privacy policy as Markdown and lets the user accept or decline it. After the
 * layout is set, onViewChanged binds the title, toolbar, buttons, date labels and Markdown view,
 * then reads the user profile and the policy from a Realm opened on this activity. The policy
 * decides whether declining opens a dialog, whether an effective date is shown, and which text and
 * accepted date appear. Accepting hands a single UTC instant to both a PrivacyPolicyAcceptCallback
 * and a PrivacyPolicyAcceptTask.
 */
package com.zalmevia.socrates;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mukesh.MarkdownView;
import com.zalmevia.socrates.realm.models.PrivacyPolicy;
import com.zalmevia.socrates.realm.models.UserProfile;

import io.realm.Realm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import app.callbacks.NoOpLongClickListener;
import app.callbacks.PrivacyPolicyAcceptCallback;
import app.callbacks.PrivacyPolicyErrorListener;

import app.db.PrivacyPolicyAcceptTask;
import app.db.RealmUtil;

import app.notification.NotificationUtils;
import app.text.TypeUtils;
import app.ui2.DialogHelper;

import hirondelle.date4j.DateTime;

import app.util.NetworkUtils;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class PrivacyPolicyActivity_ extends MarkdownActivity implements HasViews, OnViewChangedListener {
    /**
     * Receives the listener registered in onCreate and is notified by each setContentView
     * overload.
     */
    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public final void onViewChanged(HasViews holder) {
        this.titleView = (TextView) holder.internalFindViewById(R.id.title);
        this.toolbar = (Toolbar) holder.internalFindViewById(R.id.toolbar);
        this.positiveButton = (Button) holder.internalFindViewById(R.id.button_accept);
        this.negativeButton = (Button) holder.internalFindViewById(R.id.button_decline);
        this.dateLabel = (TextView) holder.internalFindViewById(R.id.text_date_accepted);
        this.dateValue = (TextView) holder.internalFindViewById(R.id.date_accepted);
        this.markdownView = (MarkdownView) holder.internalFindViewById(R.id.text_policy);
        holder.internalFindViewById(2131362601);
        // The accept handler is attached only if the layout provides an accept button.
        if (this.positiveButton != null) {
            this.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PrivacyPolicyActivity_ privacyPolicyActivity_ = PrivacyPolicyActivity_.this;
                    privacyPolicyActivity_.getClass();
                    // The current UTC time is taken once in milliseconds and converted to a
                    // DateTime from that same value, so the callback and the task both see an
                    // identical acceptance time.
                    long utcTimestamp = TypeUtils.getUtcTimestamp();
                    DateTime dateTimeUTC = TypeUtils.utcDateTimeFromMillis(utcTimestamp);
                    RealmUtil realmUtil = RealmUtil.getInstance();
                    PrivacyPolicyAcceptCallback privacyPolicyAcceptCallback = new PrivacyPolicyAcceptCallback(privacyPolicyActivity_, dateTimeUTC, utcTimestamp);
                    realmUtil.getClass();
                    // The task receives the Realm helper, this activity, the callback and the
                    // acceptance DateTime; this handler does nothing else with the screen.
                    new PrivacyPolicyAcceptTask(realmUtil, privacyPolicyActivity_, privacyPolicyAcceptCallback, dateTimeUTC);
                }
            });
        }
        if (this.negativeButton != null) {
            this.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PrivacyPolicyActivity_ privacyPolicyActivity_ = PrivacyPolicyActivity_.this;
                    // canGoBackOnly is read at click time, so it reflects the value assigned from
                    // the policy later in binding, not its value when the listener was created.
                    if (privacyPolicyActivity_.canGoBackOnly) {
                        // For a required policy, declining shows an options dialog with request
                        // code 200 and a PrivacyPolicyErrorListener, and the screen stays open.
                        DialogHelper.showOptionsDialog(privacyPolicyActivity_, 200, privacyPolicyActivity_.getString(2131821830), privacyPolicyActivity_.getString(R.string.privacy_policy_accept_prompt), null, privacyPolicyActivity_.getString(R.string.button_override_policy), privacyPolicyActivity_.getString(R.string.button_cancel), new PrivacyPolicyErrorListener(privacyPolicyActivity_), true);
                        return;
                    }
                    // When the policy is not required, or no policy was found, declining posts a
                    // privacy-policy notification and closes the screen.
                    NotificationUtils.showPrivacyPolicyNotification(privacyPolicyActivity_);
                    privacyPolicyActivity_.finish();
                }
            });
        }
        setSupportActionBar(this.toolbar);
        // hideBack selects which title argument configureToolbar gets; only the false branch also
        // changes the decline button's visibility.
        if (this.hideBack) {
            configureToolbar(this.toolbar, null);
        } else {
            configureToolbar(this.toolbar, "");
            this.negativeButton.setVisibility(8);
        }
        RealmUtil.getInstance().getClass();
        // One Realm instance is opened here and used for both the profile lookup and the policy
        // lookup.
        Realm realmOpen = RealmUtil.openRealm(this);
        RealmUtil.getInstance().getClass();
        UserProfile userProfileFindUserProfile = RealmUtil.findUserProfile(realmOpen);
        // Without a stored profile, extraFlag keeps the value it already had.
        if (userProfileFindUserProfile != null) {
            this.extraFlag = userProfileFindUserProfile.isAllowedOfflineLogout();
        }
        RealmUtil.getInstance().getClass();
        PrivacyPolicy privacyPolicy = RealmUtil.getPrivacyPolicy(realmOpen);
        if (privacyPolicy != null) {
            // A required policy turns decline into the dialog path handled above.
            this.canGoBackOnly = privacyPolicy.isRequired();
            if (privacyPolicy.getEffective() != null) {
                TextView textView = this.dateLabel;
                SimpleDateFormat simpleDateFormat = (SimpleDateFormat) NetworkUtils.cast(SimpleDateFormat.class, DateFormat.getDateInstance(2, Locale.getDefault()));
                DateTime effective = privacyPolicy.getEffective();
                Integer num = effective.getDay();
                // Only the year, month and day of the effective date are kept, at midnight. That
                // local midnight in the device's default time zone is converted to milliseconds
                // and formatted with the default locale's date style.
                DateTime dateTime = new DateTime(effective.getYear(), effective.getMonth(), num, 0, 0, 0, 0);
                textView.setText(getString(R.string.privacy_policy_effective_on, simpleDateFormat.format(new Date(dateTime.getMilliseconds(TimeZone.getDefault())))));
                this.dateLabel.setVisibility(0);
            } else {
                this.dateLabel.setVisibility(8);
            }
            this.titleView.setText(R.string.settings_pp_title);
            this.titleView.setContentDescription(getResources().getString(R.string.settings_pp_title));
            String text = privacyPolicy.getText();
            // A missing policy body falls back to a Markdown heading, so the view is never given
            // null.
            if (text == null) {
                text = "# No Policy";
            }
            this.markdownView.setMarkDownText(text);
            // The accepted date, possibly null, goes to setDate; when there is no policy at all,
            // setDate receives null directly.
            setDate(privacyPolicy.getAccepted());
        } else {
            setDate(null);
        }
        // Long presses on the policy text go to a no-op listener, and haptic feedback is turned
        // off for the view.
        this.markdownView.setOnLongClickListener(new NoOpLongClickListener());
        this.markdownView.setHapticFeedbackEnabled(false);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The previous notifier is swapped back in right after super.onCreate, so only this
        // activity's registration uses the injector.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Binding runs inside this call, after super.onCreate has finished.
        setContentView(R.layout.activity_privacy_policy);
    }

    public PrivacyPolicyActivity_() {
        new HashMap<>();
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public final void setContentView(int i) {
        super.setContentView(i);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injector.notifyViewChanged(this);
    }
}
