/*
 * One click listener shared by several screens, where selector picks the behaviour and target is
 * cast to the object that selector expects. 0 hides a search screen's image. 1 collects
 * FormedProfileActivity's fields into a JSON result and finishes that screen. 2 shows the storage
 * no-change toast. 3 closes a web view window. Any other value opens the profile form from
 * EditProfileFragment. A target of the wrong type for its selector throws ClassCastException on
 * click.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.form.CompositeField;
import app.form.FormField;
import app.form.SelectField;
import logging.Logger;
import app.screens.EditProfileFragment;
import com.zalmevia.socrates.CalendarSearchActivity;
import com.zalmevia.socrates.FormedProfileActivity;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.StorageManagementActivity;
import com.zalmevia.socrates.WebActivityNew;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileClickListener implements View.OnClickListener {
    public final int selector;
    public final Object target;

    public ProfileClickListener(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0: {
                CalendarSearchActivity activity = (CalendarSearchActivity) target;
                activity.imageView.setVisibility(View.GONE);
                break;
            }
            case 1: {
                FormedProfileActivity activity = (FormedProfileActivity) target;
                JSONObject options = new JSONObject();
                // flag stays true only while every field converts; one JSONException on any field
                // discards the whole result.
                boolean flag = true;
                if (!activity.fields.isEmpty()) {
                    for (FormField field : activity.fields) {
                        try {
                            // Composite fields give getValueObject(), select fields give
                            // getValueArray(), and all others give getValue(), each stored under
                            // the field's key. A later field with the same key overwrites an
                            // earlier one.
                            if (field instanceof CompositeField) {
                                String key = field.key;
                                Object val = field.getValueObject();
                                options.put(key, val);
                            } else if (field instanceof SelectField) {
                                String key = field.key;
                                Object val = field.getValueArray();
                                options.put(key, val);
                            } else {
                                String key = field.key;
                                Object val = field.getValue();
                                options.put(key, val);
                            }
                        } catch (JSONException e) {
                            Logger.logException("Socrates::JSONSchemaActivity", e);
                            flag = false;
                        }
                    }
                    if (!flag) {
                        options = null;
                    }
                } else {
                    // An empty field list also counts as no result.
                    options = null;
                }
                // Result code -1 equals Activity.RESULT_OK and carries the JSON text under the
                // options extra; 0 equals RESULT_CANCELED and carries no data.
                if (options != null) {
                    Intent result = new Intent().putExtra("options", options.toString());
                    activity.setResult(-1, result);
                } else {
                    activity.setResult(0);
                }
                activity.finish();
                break;
            }
            case 2: {
                // Here target is a StorageDeleteCallback, as passed by its snackbar UNDO action,
                // and the activity is reached through its owner.
                StorageManagementActivity activity =  ((StorageDeleteCallback) target).owner.activity;
                Toast.makeText(activity, activity.getResources().getString(R.string.storage_notify_no_change_message), Toast.LENGTH_SHORT).show();
                break;
            }
            case 3: {
                WebActivityNew activity = (WebActivityNew) target;
                activity.chromeClient.onCloseWindow(activity.webView);
                break;
            }
            // Opens the form screen with the fragment's schema and current options. Its answer
            // comes back to the fragment under request code 1003, as the result that case 1 sets.
            default: {
                EditProfileFragment fragment = (EditProfileFragment) target;
                Intent intent = new Intent(fragment.getActivity(), FormedProfileActivity.class);
                intent.putExtra("schema", fragment.optionsSchema);
                intent.putExtra("options", fragment.options);
                fragment.startActivityForResult(intent, 1003);
                break;
            }
        }
    }
}
