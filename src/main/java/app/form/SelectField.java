/*
 * Single-choice dropdown field made of a title, a Spinner backed by ChoiceArrayAdapter, and a
 * secondary line set through setDisplayValue. The choices map runs key to label: the adapter holds
 * the labels in map order and keysByLabel maps each label back to its key. Reads turn the selected
 * position into a label and then a key, while setValueArray and restoreValue search by key and
 * select that label's position. After setChangeListener, each selection calls updateDependents on
 * the listener's form activity with this field.
 */
package app.form;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import com.zalmevia.socrates.R;
import logging.Logger;

public final class SelectField extends FormField {

    public static final String LOG_TAG = "Socrates::" + SelectField.class.getSimpleName();

    public TextView titleView;
    public TextView valueView;

    /**
     * Label to key; two choices with the same label leave one entry holding the later key, so
     * reading either position gives that key.
     */
    public HashMap keysByLabel;

    public Spinner selectView;
    public ChoiceArrayAdapter adapter;

    public SelectField(Context context, String key, String label, boolean required, LinkedHashMap choices) {

        super(context, key, label, required);

        Resources resources = context.getResources();

        // The normalLabel style comes from wrapping the context in a theme, then size, padding,
        // colour and font are set directly on top of it.
        titleView = new TextView(new ContextThemeWrapper(context, R.style.normalLabel));
        titleView.setText(this.label);
        titleView.setLayoutParams(FormActivity.FULL_WIDTH_PARAMS);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_0));
        titleView.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.margin_1));
        titleView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

        Typeface t = Typeface.createFromAsset(resources.getAssets(), resources.getString(R.string.fontRegular));
        titleView.setTypeface(t);
        titleView.setPaintFlags(titleView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout's root must itself be a Spinner for the cast to
        // hold.
        View spinnerView = inflater.inflate(R.layout.spinner_control, null);
        selectView = (Spinner) spinnerView;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.spinner_height));
        params.setMargins(0, 0, 0, 0);
        selectView.setLayoutParams(params);
        selectView.setPadding(0, 0, 0, 0);

        keysByLabel = new HashMap();

        adapter = new ChoiceArrayAdapter(new ContextThemeWrapper(context, R.style.normalLabel));
        selectView.setAdapter(adapter);

        // With choices {"": "", "r": "Red"} the adapter holds "" then "Red", and keysByLabel maps
        // "Red" back to "r".
        for (Object o : choices.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String choiceKey = (String) entry.getKey();
            String choiceLabel = (String) entry.getValue();
            adapter.add(choiceLabel);
            keysByLabel.put(choiceLabel, choiceKey);
        }

        View valueTemplate = new TextView(new ContextThemeWrapper(context, R.style.normalLabel));
        valueView = (TextView) valueTemplate;
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_0));
        valueView.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.margin_1));
        valueView.setTextColor(ContextCompat.getColor(context, R.color.colorSecondary));
        valueView.setTypeface(t);
        valueView.setPaintFlags(valueView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

        fieldContainer.addView(titleView);
        fieldContainer.addView(selectView);
        fieldContainer.addView(valueView);

        // Position 0 is the first choice in map order, so a new field starts on it; for
        // schema-built selects that is the blank entry.
        selectView.setSelection(0);
    }

    public SelectField() {
        // Select fields are always built with a context and their choices.
        throw null;
    }

    @Override
    public void setChangeListener(FormActivity.Placeholder listener) {
        changeListener = listener;
        // The Spinner listener is attached only here, so selections made before this call notify
        // nobody.
        selectView.setOnItemSelectedListener(new SpinnerSelectionListener(this));
    }

    @Override
    public JSONArray getValueArray() {
        JSONArray array = new JSONArray();

        // A one-element array holding the selected choice's key, e.g. ["r"] when "Red" is shown.
        array.put(keysByLabel.get(adapter.getItem(selectView.getSelectedItemPosition())));

        return array;
    }

    @Override
    public String getValue() {
        // Position to label through the adapter, then label to key through keysByLabel.
        return (String) keysByLabel.get(adapter.getItem(selectView.getSelectedItemPosition()));
    }

    @Override
    public void setDisplayValue(String displayValue) {
        valueView.setText(displayValue);
    }

    /**
     * Entries here are label to key. Only the array's first string is compared, and it is compared
     * against keys; the selection moves to the adapter position of the matching label. An empty
     * array throws JSONException on each pass, which is logged.
     */
    @Override
    public void setValueArray(JSONArray array) {

        // The loop keeps going after a match, so if two labels share the key, the last one visited
        // in HashMap order ends up selected.
        Iterator iterator = keysByLabel.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getValue();
            try {
                if (key.equals(array.getString(0))) {
                    String string = (String) entry.getKey();
                    selectView.setSelection(adapter.getPosition(string));
                }
            } catch (JSONException e) {
                Logger.logException(LOG_TAG, e);
            }
        }
    }

    /**
     * Matches the argument against keys, as setValueArray does, then selects the position of the
     * matching label.
     */
    @Override
    public void restoreValue(String key) {

        Iterator i = keysByLabel.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry) i.next();
            String entryKey = (String) entry.getValue();

            // A null or unknown key matches nothing and the current selection stays.
            if (entryKey.equals(key)) {
                String value = (String) entry.getKey();
                selectView.setSelection(adapter.getPosition(value));
            }
        }
    }

    /**
     * Checks the outer field's changeListener at each selection and does nothing while it is null.
     */
    public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

        public FormField owner;

        public SpinnerSelectionListener(FormField sf) {
            owner = sf;
        }

        @Override
        public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
            if (changeListener != null) {
                changeListener.formActivity.updateDependents(owner);
            }
        }

        /**
         * Clearing the selection triggers no update.
         */
        @Override
        public void onNothingSelected(final AdapterView<?> parent) {

        }
    }
}
