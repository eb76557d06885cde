/*
 * Builds a single-choice group of radio buttons from a JSON array of one-key objects. Each
 * object's key becomes the button's tag and its value the visible label. getValue reports the tag
 * of the checked button, and restoreValue checks the button with a matching tag, so the stored
 * value is a key or empty, never a label. Example: for [{"s":"Small"},{"l":"Large"}], choosing
 * Large makes getValue return "l".
 */
package app.form;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.core.content.ContextCompat;
import com.zalmevia.socrates.R;
import logging.Logger;
import util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Read values as a JSON object array
 * Each element holds one key with the label of its radio button
 */
public final class RadioField extends FormField {
    public static final String logTag = LogUtils.createTag(RadioField.class, new StringBuilder("Socrates::"));
    public RadioGroup radioGroup;
    /**
     * The buttons are kept in the order of the entries that parsed; getValue and restoreValue
     * search this list.
     */
    public ArrayList<RadioButton> buttons;
    public TextView titleView;

    /**
     * Set up title and a radio button per value
     *
     * @param context
     * @param title
     * @param values objects of key and label
     */
    public RadioField(Context context, String key, String title, final JSONArray values) {
        super(context, key, title, false);
        radioGroup = new RadioGroup(context);

        Resources res = context.getResources();
        titleView = new TextView(context);
        titleView.setText(label);
        titleView.setLayoutParams(FormActivity.FULL_WIDTH_PARAMS);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.form_field_text_size));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.form_field_margin);
        titleView.setPadding(0, 0, 0, padding);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.font_black));
        Typeface typeface = Typeface.createFromAsset(res.getAssets(), res.getString(R.string.font_poppins_regular));
        titleView.setTypeface(typeface);
        titleView.setPaintFlags(titleView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        fieldContainer.addView(titleView);
        buttons = new ArrayList<>();

        String itemKey;
        String itemValue;
        for (int i = 0; i < values.length(); i++) {
            try {
                // An entry that is not a JSON object throws JSONException here. It is logged and
                // skipped, and later entries still get buttons.
                final JSONObject itemObject = values.getJSONObject(i);

                // Use the first key as tag and its value as label
                JSONArray keysArray = itemObject.names();
                // Only one name per object is used; any other keys are ignored.
                itemKey = keysArray.getString(0);
                itemValue = itemObject.getString(itemKey);

                RadioButton button = new RadioButton(context);
                button.setText(itemValue);
                button.setTag(itemKey);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.form_field_text_size));
                button.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
                typeface = Typeface.createFromAsset(res.getAssets(), res.getString(R.string.font_poppins_light));
                button.setTypeface(typeface);
                button.setPaintFlags(button.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
                buttons.add(button);
            } catch (JSONException e) {
                Logger.logError(logTag, e.toString());
            }
        }

        for (final RadioButton button : buttons) {
            // Inside a RadioGroup, checking one button unchecks the others.
            radioGroup.addView(button);
        }

        fieldContainer.addView(radioGroup);
    }

    /**
     * Get the tag of the checked button
     *
     * @return selected id or ""
     */
    @Override
    @NonNull
    public String getValue() {
        for (final RadioButton button : buttons) {
            if (button.isChecked()) {
                // The first checked button found wins; the group allows only one to be checked.
                return button.getTag().toString();
            }
        }
        return "";
    }

    /**
     * Radio fields don't have a hint or label
     *  @param value
     */
    @Override
    public void setValue(final String value) {
    }

    @Override
    public void restoreValue(final String jsonString) {
        // When a tag matches, that button is checked and the group unchecks the previous choice.
        // With no match, null included, the current selection stays.
        for (final RadioButton button : buttons) {
            if (button.getTag().equals(jsonString)) {
                button.setChecked(true);
            }
        }
    }
}
