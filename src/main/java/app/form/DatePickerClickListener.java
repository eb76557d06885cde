/*
 * Opens a date picker for a DateField and writes the picked date back into that field's `date` and
 * its displayed text. The picker always starts on today's date rather than the field's current
 * value.
 */
package app.form;

import com.zalmevia.socrates.R;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.util.Locale;
import java.util.TimeZone;

import base.AppActivity;
import androidx.core.content.ContextCompat;
import hirondelle.date4j.DateTime;
import app.dialog2.DatePickerDialogFragment;

public final class DatePickerClickListener implements View.OnClickListener {

  public final DateField dateField;
  public final AppActivity activity;

  @Override
  public void onClick (View v) {

    DatePickerDialogFragment dateFragment = DatePickerDialogFragment.newInstance(DateTime.today(TimeZone.getDefault()));

    dateFragment.dateSetListener = new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet (DatePicker view, int year, int month, int day) {
        // The picker's month is zero-based, so month 11 and day 3 produce the suffix "-12-03". The
        // UK locale keeps the digits ASCII for the DateTime parser.
        String dateString = String.format(Locale.UK ,"%d-%02d-%02d", year, month + 1, day);
        dateField.date = new DateTime(dateString);

        dateField.valueView.setTextColor(ContextCompat.getColor(dateField.context, R.color.highlight));
        dateField.valueView.setText(dateField.date.format("DD/MM/YYYY"));
      }

    };

    dateFragment.dismissListener = new NoOpDismissListener();

    // The dialog is shown only when an activity exists and isn't destroyed, so a tap after
    // teardown doesn't show it.
    if (activity != null && !activity.isDestroyed())
      dateFragment.show(activity.getSupportFragmentManager(), "datepicker");
  }

  public DatePickerClickListener (DateField inst, AppActivity act) {
    dateField = inst;
    activity = act;
  }

}
