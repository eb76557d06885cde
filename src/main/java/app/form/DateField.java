/*
 * Builds a labelled date form field that shows a date as DD/MM/YYYY and reports it as YYYY-MM-DD.
 * A tap anywhere on the field opens a date picker through DatePickerClickListener, which writes
 * the chosen date and its text straight into this object's `date` and `valueView`.
 */
package app.form;

import com.zalmevia.socrates.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.TimeZone;

import base.AppActivity;
import androidx.core.content.ContextCompat;
import hirondelle.date4j.DateTime;
import app.util.NetworkUtils;

public final class DateField extends FormField {

  /**
   * Set by restoreValue or the picker; getValue needs one of them to have run first.
   */
  public DateTime date;
  public TextView valueView;
  public LinearLayout container;
  public TextView label5;
  public Context context;

  public DateField (Context context, String variableName, String labelText) {
    super (context, variableName, labelText, false);
    Resources resources = context.getResources ();
    this.context = context;

    // The activity may be null if the context isn't an AppActivity; the click listener checks for
    // null before showing the picker.
    AppActivity activity = (AppActivity) NetworkUtils.safeCast(AppActivity.class, context);

    label5 = new TextView(context);
    label5.setText(label);
    label5.setLayoutParams(FormActivity.LAYOUT_PARAMS);
    label5.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_medium));
    label5.setTextColor(ContextCompat.getColor(context, R.color.field_label));
    Typeface robotoMedium = Typeface.createFromAsset(resources.getAssets(), resources.getString(R.string.roboto_medium));
    label5.setTypeface(robotoMedium);
    label5.setPaintFlags(label5.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    container = (LinearLayout) inflater.inflate(R.layout.generic_date_item, null);
    Typeface robotoRegular = Typeface.createFromAsset(resources.getAssets(), resources.getString(R.string.roboto_regular));
    valueView = (TextView) container.findViewById(R.id.value_text);
    valueView.setTextSize (TypedValue.COMPLEX_UNIT_PX, resources.getDimension (R.dimen.text_size_large));
    // The hint colour marks an unpicked value; the picker switches it to the highlight colour once
    // a date is chosen.
    valueView.setTextColor(ContextCompat.getColor(context, R.color.hintTint));
    valueView.setTypeface(robotoRegular);
    valueView.setPaintFlags(valueView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    fieldContainer.setOnClickListener(new DatePickerClickListener(this, activity));
    fieldContainer.addView(label5);
    fieldContainer.addView(container);
  }

  @Override
  public void restoreValue (final String value) {
    if (value == null) {
      // A null value defaults the date to today in the device's time zone but leaves the displayed
      // text unset.
      date = DateTime.today(TimeZone.getDefault());
    } else {
      date = new DateTime(value);
      // A value such as "2000-01-31" is parsed and then shown as "31/01/2000".
      valueView.setText(date.format("DD/MM/YYYY"));
    }
  }

  @Override
  public String getValue() {
    return date.format("YYYY-MM-DD");
  }
}
