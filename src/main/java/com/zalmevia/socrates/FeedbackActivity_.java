/*
 * Builds and submits a feedback form for one Feedback record. onCreate installs this activity's
 * view notifier around the superclass setup and then sets the layout, which runs onViewChanged.
 * onViewChanged binds the views, wires the submit button, shows the user logo and an optional
 * calendar-event footer, and turns the JSON entries in this.answers into sorted FormField rows.
 * When the feedback has actions, those are shown as buttons in place of the submit button.
 * Submitting collects the answers as JSON and sends them through ApiClient, guarded by the shared
 * submitting flag.
 */
package com.zalmevia.socrates;

import com.bumptech.glide.Glide;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.callbacks.FeedbackFormActivity;
import app.callbacks.FeedbackSubmitCallback;
import app.callbacks.ShowOnFocusListener2;
import app.form.FocusKeyboardListener;
import app.form.FormActivity;
import app.form.FormField;
import app.helpers.EventFormatter;
import app.text.TypeUtils;
import app.ui.ActionButtonView;
import app.ui.BaseActionView;
import app.ui2.DialogHelper;

import app.helpers.AppUtils;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.realm.models.Action;
import com.zalmevia.socrates.realm.models.CalendarEvent;
import com.zalmevia.socrates.realm.models.Feedback;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.util.NetworkUtils;
import logging.Logger;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackActivity_ extends FeedbackFormActivity implements HasViews, OnViewChangedListener {
    /**
     * Notifier that calls onViewChanged each time a setContentView override runs, so view fields
     * are bound again after any content change.
     */
    public final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public final void onViewChanged(HasViews holders) {
        ViewGroup rootView = (ViewGroup) holders.internalFindViewById(2131361922);
        ScrollView scrollContainer = (ScrollView) holders.internalFindViewById(2131362601);
        this.headerImage = (ImageView) holders.internalFindViewById(2131362382);
        this.toolbar = (Toolbar) holders.internalFindViewById(2131362773);
        this.titleView = (TextView) holders.internalFindViewById(2131362210);
        this.contentLayout = (LinearLayout) holders.internalFindViewById(2131362205);
        this.submitButton = (Button) holders.internalFindViewById(2131362620);
        this.footerContainer = (ViewGroup) holders.internalFindViewById(2131361989);
        this.descriptionView = (TextView) holders.internalFindViewById(2131361990);
        this.statusView = (TextView) holders.internalFindViewById(2131361994);
        this.hintView = (TextView) holders.internalFindViewById(2131361995);
        // The submit listener is attached only when the layout has this id; the later direct calls
        // on submitButton expect the view to exist.
        View submit = this.submitButton;
        if (submit != null) {
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The submitting flag drops repeat taps while a send is running; this class
                    // clears it only when collecting the answers fails.
                    if (!FeedbackActivity_.this.submitting) {
                        FeedbackActivity_.this.submitting = true;
                        // When getConnectionType returns 2, an options dialog with request code
                        // 301 is shown first, and the code below still goes on to collect and send
                        // the answers.
                        if (NetworkUtils.getConnectionType(FeedbackActivity_.this) == 2) {
                            DialogHelper.showOptionsDialog(FeedbackActivity_.this, 301, FeedbackActivity_.this.getString(2131820766), FeedbackActivity_.this.getString(2131820765), null, FeedbackActivity_.this.getString(2131820764), FeedbackActivity_.this.getString(2131820758), null, false);
                        }
                        // A null result means the answers could not be gathered, so the flag is
                        // cleared and the next tap can try again.
                        JSONObject result = FeedbackActivity_.this.collectAnswers();
                        if (result == null) {
                            FeedbackActivity_.this.submitting = false;
                        }
                        else {
                            String payload = result.toString();
                            CalendarEvent event = FeedbackActivity_.this.calendarEvent;
                            // Feedback not tied to a calendar event is sent with a null event id.
                            String eventId = event != null ? event.getId() : null;
                            long timestamp = TypeUtils.getUtcTimestamp();
                            Logger.debug(FeedbackFormActivity.LOG_TAG3, payload);
                            AppUtils.logEvent(FeedbackActivity_.this, "Feedback");
                            DialogHelper.showProgressDialog(FeedbackActivity_.this, FeedbackActivity_.this.getResources().getString(2131821919));
                            // The progress dialog shown above stays up while sendFeedback runs;
                            // FeedbackSubmitCallback receives the outcome with a reference to this
                            // activity.
                            ApiClient.getInstance(FeedbackActivity_.this).sendFeedback(FeedbackActivity_.this.feedback.getId(), timestamp, payload, true, "", eventId, true, new FeedbackSubmitCallback(FeedbackActivity_.this));
                        }
                    }
                }
            });
        }

        this.setSupportActionBar(this.toolbar);
        this.configureToolbar(this.toolbar, "");
        String logoUrl = AppPrefs.getUserLogo(this);
        // An empty or missing logo URL keeps the layout's image. The catch covers exceptions
        // thrown while the Glide request is built and falls back to a fixed drawable.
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

        this.contentLayout.setOnFocusChangeListener(new ShowOnFocusListener2());
        // The button stays disabled while the form is built, and only the branch without actions
        // turns it back on.
        this.submitButton.setEnabled(false);
        Feedback current = this.feedback;
        if (current != null) {
            this.titleView.setText(current.getName());
            this.titleView.setContentDescription(this.feedback.getName());
            if (this.calendarEvent != null) {
                this.footerContainer.setVisibility(0);
                String eventRange = EventFormatter.formatEventRange(this.calendarEvent);
                this.descriptionView.setText(eventRange);
                this.statusView.setText("");
                this.hintView.setText(this.calendarEvent.getTitle());
            }

            ViewGroup container = this.contentLayout;
            this.questions = new ArrayList<>();
            this.answerViews = new HashMap<>();
            // Builds one field per schema entry; the "meta" entry is skipped.
            try {
                JSONObject schema = this.answers;
                JSONArray names = schema.names();
                // names() returns null for an empty object, so the check skips the loop instead of
                // dereferencing it.
                for (int i = 0; names != null && i < names.length(); i++) {
                    String name = names.getString(i);
                    if (name.equals("meta")) {
                        continue;
                    }
                    JSONObject definition = schema.getJSONObject(name);
                    // Probe for a "toggles" object; the map itself is parsed later, and only after
                    // the field has been built.
                    boolean hasToggles = false;
                    try {
                        definition.getJSONObject("toggles");
                        hasToggles = true;
                    }
                    catch (JSONException ignored) {
                        // entry has no toggles
                    }
                    String defaultValue = null;
                    try {
                        defaultValue = definition.getString("default");
                    }
                    catch (JSONException ignored) {
                        // entry has no default value
                    }
                    // priority is required. A missing or non-integer value throws, which ends the
                    // whole loop in the outer catch, and only the entries already added are kept.
                    int priority = definition.getInt("priority");
                    // Entries that buildQuestion cannot turn into a field are skipped and leave
                    // the tag and service lists untouched.
                    FormField question = this.buildQuestion(name, definition);
                    if (question == null) {
                        continue;
                    }
                    // Merges each field's values and intents into the shared lists. The contains
                    // checks keep a single copy of each, in first-seen order.
                    for (String tag : question.getValueList()) {
                        if (!this.tags.contains(tag)) {
                            this.tags.add(tag);
                        }
                    }
                    for (Intent intent : question.getIntents()) {
                        if (!this.services.contains(intent)) {
                            this.services.add(intent);
                        }
                    }
                    // The priority is stored on the field and restoreValue gets the default, which
                    // is null when the entry has none.
                    question.depth = priority;
                    question.restoreValue(defaultValue);
                    // Example: toggles {"a":["x","y"],"b":[]} becomes a map with a mapped to [x,
                    // y] and b mapped to an empty list.
                    if (hasToggles) {
                        HashMap<String, ArrayList<String>> toggles;
                        try {
                            toggles = new HashMap<>();
                            JSONObject toggleObject = definition.getJSONObject("toggles");
                            JSONArray toggleNames = toggleObject.names();
                            for (int j = 0; j < toggleNames.length(); j++) {
                                String toggleName = toggleNames.getString(j);
                                JSONArray toggleValues = toggleObject.getJSONArray(toggleName);
                                ArrayList<String> values = new ArrayList<>();
                                toggles.put(toggleName, values);
                                for (int k = 0; k < toggleValues.length(); k++) {
                                    values.add(toggleValues.getString(k));
                                }
                            }
                        }
                        catch (JSONException e) {
                            // A malformed toggles object leaves the field with a null map, but the
                            // change listener is still set.
                            toggles = null;
                        }
                        question.valuesByKey = toggles;
                        question.setChangeListener(new FormActivity.Placeholder());
                    }
                    // setValue for the hint runs after restoreValue, so for an entry with both,
                    // the hint call comes last.
                    if (definition.has("hint")) {
                        question.setValue(definition.getString("hint"));
                    }
                    this.questions.add(question);
                    this.answerViews.put(name, question);
                }
            }
            catch (JSONException e) {
                Logger.warn("Socrates::FormActivity", e.getMessage());
            }

            // JSON key order is not relied on; the display order comes from
            // FormActivity.OrderComparator applied to the built fields.
            Collections.sort(this.questions, new FormActivity.OrderComparator());
            this.formLayout = new LinearLayout(this);
            this.formLayout.setOrientation(1);
            LinearLayout.LayoutParams params = FormActivity.FULL_WIDTH_PARAMS;
            this.formLayout.setLayoutParams(params);
            this.scrollView = new ScrollView(this);
            this.scrollView.setLayoutParams(params);
            this.fieldsLayout = new LinearLayout(this);
            this.fieldsLayout.setOrientation(1);
            this.fieldsLayout.setLayoutParams(params);
            this.fieldsLayout.setClickable(true);
            this.fieldsLayout.setFocusable(true);
            this.fieldsLayout.setFocusableInTouchMode(true);
            this.fieldsLayout.setOnFocusChangeListener(new FocusKeyboardListener());
            // Every field is prepared before any of them is added, so none is attached to the
            // layout half set up.
            for (int i = 0; i < this.questions.size(); i++) {
                this.prepareField(this.questions.get(i));
            }
            for (int i = 0; i < this.questions.size(); i++) {
                this.fieldsLayout.addView(this.questions.get(i).rootLayout);
            }
            this.scrollView.addView(this.fieldsLayout);
            this.formLayout.addView(this.scrollView);
            LinearLayout layout = this.formLayout;
            // Without the content container, the whole form becomes the activity's content view.
            if (container != null) {
                container.addView(layout);
            }
            else {
                this.setContentView(layout);
            }

            // Feedback with actions hides the submit button, which stays disabled, and adds one
            // ActionButtonView per action to contentLayout, after the form.
            if (this.feedback.getActions() != null && this.feedback.getActions().size() != 0) {
                this.submitButton.setVisibility(8);
                for (int i = 0; i < this.feedback.getActions().size(); i++) {
                    Action action = (Action) this.feedback.getActions().get(i);
                    // The feedback id must parse as an int; a non-numeric id throws
                    // NumberFormatException here.
                    int feedbackId = Integer.parseInt(this.feedback.getId());
                    int style = BaseActionView.DEFAULT_VALUE;
                    ActionButtonView actionView = new ActionButtonView(this, action, feedbackId);
                    // The view is built in code rather than inflated, so onFinishInflate is called
                    // by hand to finish its setup.
                    actionView.onFinishInflate();
                    this.contentLayout.addView(actionView);
                }
            }
            else {
                this.submitButton.setEnabled(true);
                this.submitButton.setVisibility(0);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // This activity's notifier is made current while the superclass runs onCreate, so the
        // listener registration attaches to it. The previous notifier is restored afterwards.
        OnViewChangedNotifier injector = this.viewInjector;
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        // This runs after the notifier swap, so the override below fires onViewChanged and binds
        // the views.
        this.setContentView(2131558435);
    }

    public FeedbackActivity_() {
        new HashMap<>();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Each setContentView variant calls the superclass first and then notifies, so
        // onViewChanged always sees the new views.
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
