/*
 * Shows a profile form built from a JSON schema passed in the intent. Saved values come from a
 * JSON "options" extra. onCreate parses the schema, binds the footer button and the form
 * container, while onStart builds the field views once and then restores the values. The restarted
 * flag, set in onRestart and cleared at the end of onStart, keeps a return from the stopped state
 * from building the form a second time.
 */
package com.zalmevia.socrates;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.ProfileClickListener;
import app.form.FocusScrollListener;
import app.form.FormActivity;
import app.form.FormField;
import app.form.SchemaFormActivity;
import logging.Logger;

public class FormedProfileActivity extends SchemaFormActivity {
    public static final int DEFAULT_FLAGS = 0;
    public String optionsJson;
    public View footerButton;
    public LinearLayout formContainer;
    /**
     * True only between onRestart and the end of the following onStart.
     */
    public boolean restarted;

    public FormedProfileActivity() {
        super();
        this.restarted = false;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(2131558437);
        // A missing or unparsable schema is logged and leaves this.schema unset; building the
        // fields in onStart then fails and is logged there.
        String schemaJson = this.getIntent().getStringExtra("schema");
        this.optionsJson = this.getIntent().getStringExtra("options");
        if (schemaJson != null) {
            try {
                this.schema = new JSONObject(schemaJson);
            }
            catch (JSONException e) {
                Logger.logException("Socrates::FormedProfileActivity", e);
            }
        }

        this.footerButton = this.findViewById(2131362125);
        this.formContainer = (LinearLayout) this.findViewById(2131362058);
        // The footer button always gets a ProfileClickListener created with 1 and this activity.
        this.footerButton.setOnClickListener(new ProfileClickListener(1, this));
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Android calls onRestart before onStart when a stopped activity comes back, so onStart
        // sees the flag and skips the rebuild.
        this.restarted = true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (!this.restarted) {
            ViewGroup container = this.formContainer;
            try {
                // Fields come from the schema's "properties" object starting at depth 0. Any
                // exception is logged and layout goes on with this.fields as it stands.
                this.fields = this.buildFields(this.schema.getJSONObject("properties"), 0);
            }
            catch (Exception e) {
                Logger.logException("Socrates::JSONSchemaActivity", e);
            }

            this.formLayout = new LinearLayout(this);
            this.formLayout.setOrientation(1);
            this.formLayout.setLayoutParams(FormActivity.FULL_WIDTH_PARAMS);
            this.scrollView = new ScrollView(this);
            this.scrollView.setLayoutParams(FormActivity.FULL_WIDTH_PARAMS);
            this.footerLayout = new LinearLayout(this);
            this.footerLayout.setOrientation(1);
            this.footerLayout.setLayoutParams(FormActivity.FULL_WIDTH_PARAMS);
            this.footerLayout.setClickable(true);
            this.footerLayout.setFocusable(true);
            this.footerLayout.setFocusableInTouchMode(true);
            this.footerLayout.setOnFocusChangeListener(new FocusScrollListener());
            // Each field is added in list order and stored in values under its key; a repeated key
            // replaces the earlier map entry.
            for (int i = 0; i < this.fields.size(); i++) {
                FormField field = this.fields.get(i);
                this.footerLayout.addView(field.rootLayout);
                this.values.put(field.key, field);
            }

            this.scrollView.addView(this.footerLayout);
            this.formLayout.addView(this.scrollView);
            // Without the container in the layout, the form becomes the whole content view.
            if (container != null) {
                container.addView(this.formLayout);
            }
            else {
                this.setContentView(this.formLayout);
            }

            String options = this.optionsJson;
            if (options != null) {
                try {
                    JSONObject optionsObject = new JSONObject(options);
                    JSONArray names = optionsObject.names();
                    // Only keys that match a built field are restored. Example:
                    // {"nickname":"abc","other":"x"} restores nickname and skips other. A JSON
                    // error stops the remaining keys.
                    for (int i = 0; names != null && i < names.length(); i++) {
                        String name = names.getString(i);
                        if (this.values.containsKey(name)) {
                            ((FormField) this.values.get(name)).restoreValue(optionsObject.getString(name));
                        }
                    }
                }
                catch (JSONException e) {
                    Logger.logException("Socrates::JSONSchemaActivity", e);
                }
            }
        }

        // Cleared on every start, so only the onStart right after onRestart skips the build.
        this.restarted = false;
    }
}
