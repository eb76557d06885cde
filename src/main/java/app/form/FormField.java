/*
 * Base for the form's fields: the constructor inflates the form_field layout, looks up its content
 * and container views and settles the display label, then each subclass adds its own widgets to
 * fieldContainer. The value methods here do nothing or return empty values, so a subclass
 * overrides only the ones it supports. changeListener links a field back to its form; SelectField,
 * for one, calls its form activity when its selection changes.
 */
package app.form;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zalmevia.socrates.R;

public abstract class FormField extends AppCompatActivity {

    public String key;
    public HashMap<String, ArrayList<String>> valuesByKey;
    public boolean required;
    public FormActivity.Placeholder changeListener;

    public LinearLayout fieldContainer;
    public ConstraintLayout contentLayout, rootLayout;

    public String label;

    public int depth;

    public FormField(Context context, String key, String label, boolean required) {

        // Inflated without a parent, so rootLayout is not attached anywhere until the caller adds
        // it to the form.
        rootLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.form_field, null);

        contentLayout = (ConstraintLayout) rootLayout.getViewById(R.id.form_content);
        fieldContainer = (LinearLayout) rootLayout.getViewById(R.id.form_field_container);

        this.key = key;
        this.required = required;

        // An empty or null label is derived from the key: "first_name" becomes "first name" and
        // then "First name:". The key must hold at least one character for substring(0, 1) to
        // succeed.
        if (label == null || label.length() <= 0) {
            this.label = key.replace("_", " ");
            this.label = this.label.substring(0, 1).toUpperCase() + this.label.substring(1).toLowerCase() + ":";
        } else {
            this.label = label;
        }
    }

    /**
     * throw null raises a NullPointerException, so this constructor can never finish.
     */
    public FormField() {
        // Form fields are always built with a context and a key.
        throw null;
    }

    public ArrayList<Intent> getIntents() {
        return new ArrayList<>();
    }

    public void setDefault(String value) {

    }

    public void setPlaceholder(String value) {

    }

    public void setChangeListener(FormActivity.Placeholder listener) {
        changeListener = listener;
    }

    public String getValue() {
        return "";
    }

    public void restoreValue(String value) {

    }

    public ArrayList<String> getValueList() {
        return new ArrayList<>();
    }

    public JSONArray getValueArray() {
        return new JSONArray();
    }

    public JSONObject getValueObject() {
        return new JSONObject();
    }

    public void setValue(String value) {

    }

    public void setValueArray(JSONArray array) {

    }

    public void setDisplayValue(String value) {

    }

    public void clear() {

    }

    /**
     * Lifecycle hooks the form passes on to each field (the field is no started activity, so the
     * defaults do nothing); fields holding players or subscriptions may override them.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }
}
