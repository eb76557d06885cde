/*
 * Builds a labelled checkbox form field whose value is "1" when checked and "0" otherwise. Once a
 * change listener is set, every toggle asks the owning FormActivity to update the fields that
 * depend on this one.
 */
package app.form;

import com.zalmevia.socrates.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public final class CheckBoxField extends FormField {

  public CheckBox checkBox;
  public TextView label3;

  public CheckBoxField (Context context, String variableName, String labelText) {
    super (context, variableName, labelText, false);
    Resources resources = context.getResources ();

    checkBox = new CheckBox(context);
    label3 = new TextView (context);
    label3.setText (label);
    // State saving is turned off for the label, so it isn't restored from saved view state.
    label3.setSaveEnabled (false);
    label3.setLayoutParams (FormActivity.LAYOUT_PARAMS);
    label3.setTextSize (TypedValue.COMPLEX_UNIT_PX, resources.getDimension (R.dimen.text_size_medium));
    label3.setPadding (0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.field_line_spacing));
    label3.setTextColor (ContextCompat.getColor (context, R.color.field_label));
    Typeface robotoMedium = Typeface.createFromAsset(resources.getAssets(), resources.getString (R.string.roboto_medium));
    label3.setTypeface(robotoMedium);
    label3.setPaintFlags(label3.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

    fieldContainer.addView(label3);
    fieldContainer.addView(checkBox);
  }

  @Override
  public void setChangeListener (FormActivity.Placeholder onChange) {
    changeListener = onChange;
    // Toggles are reported only after this call; before it, the checkbox has no listener.
    checkBox.setOnCheckedChangeListener(new CheckListener(this));
  }

  @Override
  public void restoreValue (final String value) {
    // Null leaves the current state, "1" checks the box and any other string unchecks it.
    if (value != null) checkBox.setChecked(value.equals("1"));
  }

  @Override
  public String getValue() {
    return checkBox.isChecked() ? "1" : "0";
  }

  /**
   * Inner class, so it reads the enclosing field's changeListener at each toggle and passes
   * `owner` as the field that changed.
   */
  public final class CheckListener implements CompoundButton.OnCheckedChangeListener {

    public FormField owner;

    public CheckListener(FormField owner) {
      this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean checked) {
      if (changeListener != null) changeListener.formActivity.updateDependents (owner);
    }
  }
}
