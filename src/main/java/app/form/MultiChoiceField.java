/*
 * Builds a labelled group of checkboxes from a list of options and reports the checked ones as a
 * JSON array of their tags. The map constructor uses each option's text as both label and tag. The
 * JSON constructor reads one key-value object per option, with the key as tag and the value as
 * label. restoreValue parses the same JSON array format and checks the matching boxes.
 */
package app.form;

import com.zalmevia.socrates.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;
import logging.Logger;
import util.LogUtils;

public final class MultiChoiceField extends FormField {

  public static final String TAG = LogUtils.buildTag(MultiChoiceField.class, new StringBuilder("Socrates::"));
  public ArrayList<CheckBox> checkBoxes;
  public TextView label4;

  public MultiChoiceField (Context context, String variableName, String labelText, LinkedHashMap options) {
    super (context, variableName, labelText, false);
    Resources resources = context.getResources ();
    label4 = new TextView (context);
    label4.setText (label);
    label4.setLayoutParams (FormActivity.LAYOUT_PARAMS);
    label4.setTextSize (TypedValue.COMPLEX_UNIT_PX, context.getResources ().getDimension (R.dimen.text_size_medium));
    label4.setPadding (0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.field_line_spacing));
    label4.setTextColor (ContextCompat.getColor (context, R.color.field_label));
    Typeface robotoRegular = Typeface.createFromAsset(resources.getAssets(), resources.getString(R.string.roboto_regular));
    label4.setTypeface(robotoRegular);
    label4.setPaintFlags(label4.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    fieldContainer.addView (label4);
    checkBoxes = new ArrayList<CheckBox>();
    // Only the map's values are used, so label and tag are the same text and a value of "Red" is
    // stored as "Red".
    for (Object obj : options.values()) {
      CheckBox checkBox = new CheckBox(context);
      checkBox.setText((String)obj);
      checkBox.setTag((String)obj);
      checkBox.setTextSize (TypedValue.COMPLEX_UNIT_PX, context.getResources ().getDimension (R.dimen.text_size_medium));
      checkBox.setTextColor (ContextCompat.getColor (context, R.color.field_label));
      checkBox.setTypeface(Typeface.createFromAsset(resources.getAssets(), resources.getString(R.string.roboto_medium)));
      checkBox.setPaintFlags(checkBox.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
      checkBoxes.add(checkBox);
    }
    for (CheckBox checkBox : checkBoxes) {
      fieldContainer.addView(checkBox);
    }
  }

  public MultiChoiceField (Context context, String variableName, String labelText, JSONArray options) {
    super (context, variableName, labelText, false);
    Resources resources = context.getResources ();
    label4 = new TextView (context);
    label4.setText (label);
    label4.setLayoutParams (FormActivity.LAYOUT_PARAMS);
    label4.setTextSize (TypedValue.COMPLEX_UNIT_PX, context.getResources ().getDimension (R.dimen.text_size_medium));
    label4.setPadding (0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.field_line_spacing));
    label4.setTextColor (ContextCompat.getColor (context, R.color.field_label));
    Typeface robotoRegular = Typeface.createFromAsset(resources.getAssets(), resources.getString(R.string.roboto_regular));
    label4.setTypeface(robotoRegular);
    label4.setPaintFlags(label4.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    fieldContainer.addView (label4);

    checkBoxes = new ArrayList<CheckBox>();
    for (int i = 0; i < options.length(); i ++) {
      try {
        JSONObject obj = options.getJSONObject(i);
        // Only the first name of each object is read. For {"r":"Red"} the label is "Red" and the
        // tag is "r", so the stored value is ["r"].
        String jsonName = obj.names().getString(0);
        String jsonVal = obj.getString(jsonName);

        CheckBox checkBox = new CheckBox(context);
        checkBox.setText(jsonVal);
        checkBox.setTag(jsonName);
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_medium));
        checkBox.setTextColor(ContextCompat.getColor(context, R.color.field_label));
        checkBox.setTypeface(Typeface.createFromAsset(resources.getAssets(), resources.getString(R.string.roboto_medium)));
        checkBox.setPaintFlags(checkBox.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        checkBoxes.add(checkBox);
      } catch (JSONException ex) {
        Logger.error(TAG, ex.toString());
      }
    }

    for (CheckBox checkBox : checkBoxes) {
      fieldContainer.addView(checkBox);
    }
  }

  @Override
  public void setValue(String value) {}

  @Override
  public void restoreValue (String value) {
    ArrayList<String> values = new ArrayList<String>();
    if (value != null) {
      try {
        JSONArray options = new JSONArray(value);
        for (int i = 0; i < options.length(); i ++) {
          values.add (options.getString(i));
        }
      } catch (JSONException ex) {
        Logger.error(TAG, ex.toString());
      }
    }
    // Boxes are only ever checked here, never unchecked, so a box checked earlier stays checked if
    // its tag isn't listed. Tags that match no box are ignored.
    for (String selected : values) {
      for (CheckBox checkBox : checkBoxes) {
        String tag = checkBox.getTag().toString();
        if (tag.equals(selected)) checkBox.setChecked(true);
      }
    }
  }

  @Override
  public String getValue () {
    JSONArray jsonArray = new JSONArray();
    for (CheckBox checkBox : checkBoxes) {
      // Tags are added in checkbox order, whatever order they were restored in.
      if (checkBox.isChecked()) jsonArray.put(checkBox.getTag().toString());
    }
    return jsonArray.toString();
  }
}
