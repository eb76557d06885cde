/*
 * Builds a labelled text-entry form field from an inflated EditText. The `lines` argument sets the
 * maximum line count, and any value above one switches the field to wrapping multi-line input.
 * setValue only sets the hint, while restoreValue sets the actual text that getValue returns.
 */
package app.form;

import com.zalmevia.socrates.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public final class TextField extends FormField {

  public EditText editText;
  public TextView label6;

  public TextField(int lines, Context context, String variableName, String labelText) {
    super(context, variableName, labelText, false);
    Resources resources = context.getResources();

    label6 = new TextView(context);
    label6.setText(label);
    label6.setLayoutParams(FormActivity.LAYOUT_PARAMS);
    label6.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_medium));
    label6.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.field_line_spacing));
    label6.setTextColor(ContextCompat.getColor(context, R.color.field_label));
    Typeface robotoMedium = Typeface.createFromAsset(resources.getAssets(), resources.getString(R.string.roboto_medium));
    label6.setTypeface(robotoMedium);
    label6.setPaintFlags(label6.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    editText = (EditText) inflater.inflate(R.layout.generic_edit_item, null);
    Typeface robotoRegular = Typeface.createFromAsset(resources.getAssets(), resources.getString(R.string.roboto_regular));
    editText.setTypeface(robotoRegular);
    editText.setPaintFlags(editText.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    // With lines = 1 the layout's own single-line settings stay as they are; only the maximum line
    // count is applied.
    editText.setMaxLines(lines);
    if (lines > 1) {
      editText.setSingleLine(false);
      // No-enter-action plus the multi-line input type makes the Enter key insert a newline
      // instead of triggering an editor action.
      editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
      editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
      editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }
    fieldContainer.addView(label6);
    fieldContainer.addView(editText);
  }

  @Override
  public void setValue(String value) {
    // This changes the hint, not the text, so getValue doesn't return the value passed here.
    editText.setHint(value);
  }

  @Override
  public void restoreValue (final String value) {
    editText.setText(value);
  }

  @Override
  public String getValue() {
    return editText.getText().toString();
  }
}
