/*
 * onCreateDialog picks the opening date in order: a parseable "date" argument, then initialDate,
 * then today in the default time zone. It passes the date and dateSetListener to a platform
 * DatePickerDialog and caps it with max_date when that parses. initialDate and both listeners are
 * plain fields that are not saved, so after re-creation they are null and the picker opens on the
 * argument or on today.
 */
package app.dialog2;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * Date picker dialog. Opens on the date given to newInstance, or on the "date" argument
 * ("YYYY-MM-DD") when one is set; an optional "max_date" argument (a date4j date string) limits
 * the latest date that can be picked. The callers set the two listener fields before showing it.
 */
public class DatePickerDialogFragment extends DialogFragment {

	/** Receives the picked date (month zero-based, as DatePicker gives it). */
	public DatePickerDialog.OnDateSetListener dateSetListener;

	/** Told whenever the picker goes away, picked or not. */
	public DialogInterface.OnDismissListener dismissListener;

	/** Date the picker opens on when no "date" argument is given. */
	public DateTime initialDate;


	public static DatePickerDialogFragment newInstance( DateTime date ) {
		final DatePickerDialogFragment fragment = new DatePickerDialogFragment();
		fragment.initialDate = date;
		return fragment;
	}


	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState )
	{
		DateTime date = initialDate;
		String maxDate = null;

		final Bundle args = getArguments();
		if ( args != null ) {
			final String dateArg = args.getString( "date" );
			// An unparseable "date" argument is ignored, and the earlier choice stands.
			if ( ( dateArg != null ) && DateTime.isParseable( dateArg ) ) {
				date = new DateTime( dateArg );
			}
			maxDate = args.getString( "max_date" );
		}
		if ( date == null ) {
			date = DateTime.today( TimeZone.getDefault() );
		}

		// date4j months run 1 to 12 and DatePicker months 0 to 11, so date4j month 5 is passed as
		// 4.
		final DatePickerDialog dialog = new DatePickerDialog( requireActivity(), dateSetListener,
				date.getYear(), date.getMonth() - 1, date.getDay() );

		if ( ( maxDate != null ) && DateTime.isParseable( maxDate ) ) {
			final DateTime max = new DateTime( maxDate );
			// Keeps only the day, so any time part of max_date has no effect.
			final DateTime maxDay = DateTime.forDateOnly( max.getYear(), max.getMonth(), max.getDay() );
			// Uses the end of that day in the default zone, so the maximum day itself can still be
			// picked.
			dialog.getDatePicker().setMaxDate( maxDay.getEndOfDay().getMilliseconds( TimeZone.getDefault() ) );
		}
		return dialog;
	}


	@Override
	public void onDismiss( DialogInterface dialog )
	{
		super.onDismiss( dialog );

		// The listener may be unset; when set, it runs for a picked date and for a cancel alike.
		if ( dismissListener != null ) {
			dismissListener.onDismiss( dialog );
		}
	}
}
