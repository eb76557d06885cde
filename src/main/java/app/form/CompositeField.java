/*
 * Groups child form fields under one title and reads or restores them as a single JSON object
 * keyed by each child's key. The constructor adds the title and then each child's root layout to
 * fieldContainer, in list order. getValueObject walks the same fields list, checks required text
 * and select children and recurses into nested composites. restoreValue hands a saved object back
 * to the children by key. Nesting depth only affects layout: depth zero gets a title background
 * color, and deeper levels get a left margin.
 */
package app.form;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import com.zalmevia.socrates.R;
import logging.Logger;
import util.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Separate layout with a title and sub form fields */
public final class CompositeField extends FormField {
    public static final String logTag = LogUtils.createTag(FormField.class, new StringBuilder("Socrates::"));
    public ArrayList<FormField> fields;
    public LinkedHashMap<String, String> answers = new LinkedHashMap<String, String>();
    public TextView titleView;
    public String requiredMessage;

    /**
     * Set up composite layout
     *
     * @param context
     * @param key
     * @param title
     * @param list    any field instance
     * @param indent  nesting level, sets the left margin
     */
    public CompositeField(Context context, String key, String title, final ArrayList<FormField> list, int indent) {
        super(context, key, title, false);

        Resources res = context.getResources();
        // The list is stored by reference and is not copied.
        fields = list;
        titleView = new TextView(context);
        titleView.setText(label);
        titleView.setLayoutParams(FormActivity.FULL_WIDTH_PARAMS);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.actionbar_text_size));
        Typeface typeface;
        // Only the top level colors the title background; nested levels are indented instead, and
        // both branches load the same typeface.
        if (indent == 0) {
            titleView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_purple3));
            typeface = Typeface.createFromAsset(res.getAssets(), res.getString(R.string.font_poppins_medium));
        } else {
            typeface = Typeface.createFromAsset(res.getAssets(), res.getString(R.string.font_poppins_medium));
            // The cast assumes fieldContainer already has margin layout params. Example: indent 2
            // gives a left margin of 30 pixels and keeps the other margins.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fieldContainer.getLayoutParams();
            params.setMargins(indent * 15, params.topMargin, params.rightMargin, params.bottomMargin);
        }

        titleView.setTypeface(typeface);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.font_black));
        titleView.setPaintFlags(titleView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

        fieldContainer.addView(titleView);
        for (final FormField field : list) {
            fieldContainer.addView(field.rootLayout);
            // answers holds each child's value as it is at construction time; nothing here updates
            // it afterwards.
            answers.put(field.key, field.getValue());
        }

        requiredMessage = res.getString(R.string.msg_form_required);
    }

    /**
     * Validate fields and collect their values by key.
     * Required fields without a value get an error message instead.
     *
     * @return field values, or null if there are no fields or a value could not be stored
     */
    @Override
    public JSONObject getValueObject() {
        JSONObject map = new JSONObject();
        // result turns false only on a JSONException. A missing required value does not change it;
        // that key is simply left out and the field shows the message.
        boolean result = true;
        if (!fields.isEmpty()) {
            for (final FormField field : fields) {
                try {
                    if (field instanceof CompositeField) {
                        // If a nested composite returns null, no key is stored for it, because
                        // putting a null removes the mapping.
                        map.put(field.key, field.getValueObject());
                    } else if (field instanceof SelectField) {
                        // A select field counts as unanswered when its first entry is the empty
                        // string. Example: if it is required and its array is [""], the field
                        // shows requiredMessage and no key is added.
                        if (field.required && field.getValueArray().get(0).equals("")) {
                            field.setDisplayValue(requiredMessage);
                        } else {
                            map.put(field.key, field.getValueArray());
                            // The empty display value clears a required message left from an
                            // earlier read.
                            field.setDisplayValue("");
                        }
                    }
                    else if (field instanceof TextInputField) {
                        if (field.required && field.getValue().isEmpty()) {
                            field.setDisplayValue(requiredMessage);
                        } else {
                            map.put(field.key, field.getValue());
                            field.setDisplayValue("");
                        }
                    } else {
                        // All other field types are stored as plain strings, with no required
                        // check.
                        final String value = field.getValue();
                        map.put(field.key, value);
                    }
                } catch (JSONException e) {
                    Logger.logException(logTag, e);
                    result = false;
                }
            }
            // The loop does not stop at a failure, so every child still gets its error state
            // updated before null is returned.
            return (result ? map : null);
        }
        return null;
    }

    /**
     * Restore sub field values from a JSON object keyed by field key
     *
     * @param jsonString
     */
    @Override
    public void restoreValue(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // names() is null for an empty object, and then nothing is restored.
            final JSONArray keysArray = jsonObject.names();
            if (keysArray != null) {
                for (int k = 0; k < keysArray.length(); k++) {
                    String key = keysArray.getString(k);
                    // Every child with a matching key is restored, so children that share a key
                    // all get the same value. Keys with no matching child are ignored.
                    for (final FormField field : fields) {
                        if (field.key.equals(key)) {
                            if (field instanceof SelectField) {
                                // Other children, nested composites included, get the value as a
                                // string, which for an object is its JSON text.
                                field.setValueArray(jsonObject.getJSONArray(key));
                            } else {
                                field.restoreValue(jsonObject.getString(key));
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error or a type mismatch ends the loop. Children handled before it keep
            // their restored values, and the rest are left unchanged.
            Logger.logException(logTag, e);
        }
    }
}
