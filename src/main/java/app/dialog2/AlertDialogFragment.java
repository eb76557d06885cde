/*
 * The listener is chosen in onAttach, and onCreate restores the tag, data and button settings from
 * the saved state or from the arguments. onCreateDialog builds an AlertDialog from the arguments
 * and those fields. The buttons and onCancel then report through the listener's three calls, each
 * of which fans out to its alias names. The listener field itself is not saved, so after
 * re-creation only an activity that implements DialogListener still receives results.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Confirmation dialog with a title, a message and up to two buttons, built from its arguments
 * (see DialogHelper.showOptionsDialog): "title", "message", optional "data", "dialogTag",
 * "button_positive_text", "button_negative_text" and "disable_background_cancel".
 * The listener is a plain field. When none is set, the host activity is used if it implements
 * DialogListener, so the listener also survives re-creation that way.
 * Template: ThreeOptionsDialogFragment.
 */
public class AlertDialogFragment extends DialogFragment {

	/**
	 * Receives the dialog result. The positive button calls onConfirm(dialogTag, data), the
	 * negative button onCancel(), and leaving the dialog without a button (back key, or a touch
	 * outside unless disabled) onDismiss(data).
	 * Every method has an empty default. The listeners of this app were written against several
	 * names for the same three calls, so by default each call is also handed on to those names;
	 * a listener overrides the one name it uses.
	 */
	public interface DialogListener {

		/** Positive button, with the dialog's tag and its data (null when none was given). */
		default void onConfirm( int dialogTag, String data ) {
			// The aliases run in this order; a listener that overrides onConfirm itself bypasses
			// all of them.
			onConfirmed( dialogTag, data );
			onDialogConfirmed( dialogTag, data );
			onDeleteConfirmed( dialogTag, data );
			onDialogResult( dialogTag, data );
			onPositiveClick( dialogTag, data );
			onOption( dialogTag, data );
			onActionResult( dialogTag, data );
			// onDialogDismissed(int, String) is reached on confirm, not on dismiss.
			onDialogDismissed( dialogTag, data );
			onPositive( data );
		}

		/** Negative button; onDialogCancelled(String) gets no data (null). */
		default void onCancel() {
			onCancelled();
			onDialogDismissed();
			onNegative();
			onDismissed();
			onDialogCancel();
			onNegativeClick();
			onDialogCancelled();
			onSearchReady();
			// A cancel carries no data, so this alias always receives null.
			onDialogCancelled( (String) null );
		}

		/** Left without a button (back key or outside touch), with the dialog's data. */
		default void onDismiss( String data ) {
			// Overriding onDismiss itself stops every alias below from running.
			onNeutral( data );
			onInput( data );
			onNotified( data );
			onDialogNegative( data );
			onDialogDismiss( data );
			// This is the one-argument onDialogResult; confirm calls the (int, String) form, so
			// the two never collide.
			onDialogResult( data );
			onSettingsResult( data );
		}

		// Other names of onConfirm(int, String).
		default void onConfirmed( int dialogTag, String data ) {}
		default void onDialogConfirmed( int dialogTag, String data ) {}
		default void onDeleteConfirmed( int dialogTag, String data ) {}
		default void onDialogResult( int dialogTag, String data ) {}
		default void onPositiveClick( int dialogTag, String data ) {}
		default void onOption( int dialogTag, String data ) {}
		default void onActionResult( int dialogTag, String data ) {}
		default void onDialogDismissed( int dialogTag, String data ) {}
		default void onPositive( String data ) {}

		// Other names of onCancel().
		default void onCancelled() {}
		default void onDialogDismissed() {}
		default void onNegative() {}
		default void onDismissed() {}
		default void onDialogCancel() {}
		default void onNegativeClick() {}
		default void onDialogCancelled() {}
		default void onSearchReady() {}
		default void onDialogCancelled( String data ) {}

		// Other names of onDismiss(String).
		default void onNeutral( String data ) {}
		default void onInput( String data ) {}
		default void onNotified( String data ) {}
		default void onDialogNegative( String data ) {}
		default void onDialogDismiss( String data ) {}
		default void onDialogResult( String data ) {}
		default void onSettingsResult( String data ) {}
	}


	/**
	 * The dialog.
	 */
	public AlertDialog dialog;


	// Maintained Arguments

	public DialogListener listener;

	/**
	 * Read in onCreate; false lets an outside touch cancel the dialog.
	 */
	public boolean disableBackgroundCancel = false;

	/**
	 * Filled in onCreate and handed unchanged to the listener.
	 */
	public int dialogTag;
	public String data;
	public String positiveText;
	public String negativeText;


	/* ************************************************************************************************
	 * CREATION
	 * ***********************************************************************************************/


	@Override
	public void onAttach( Context context ) {
		super.onAttach( context );

		// Without a listener of its own the dialog reports to its activity, if that listens.
		if ( ( listener == null ) && ( context instanceof DialogListener ) ) {
			// An explicitly set listener always wins over the activity.
			listener = (DialogListener) context;
		}
	}


	/**
	 * Reads the tag, data, button texts and the background cancel flag from the saved state,
	 * or from the arguments when there is none.
	 */
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// After re-creation the saved state holds the copy made in onSaveInstanceState, so both
		// sources give the same values; requireArguments throws IllegalStateException if the
		// dialog was shown without arguments.
		final Bundle state = ( savedInstanceState == null ) ? requireArguments() : savedInstanceState;
		dialogTag = state.getInt( "dialogTag" );
		data = state.getString( "data" );
		positiveText = state.getString( "button_positive_text" );
		negativeText = state.getString( "button_negative_text" );
		disableBackgroundCancel = state.getBoolean( "disable_background_cancel" );
	}


	/**
	 * Saves the dialog arguments so they survive re-creation.
	 */
	@Override
	public void onSaveInstanceState( Bundle outState )
	{
		// The values are copied from the arguments, not from the fields, so the saved state always
		// matches what the dialog was created with.
		final Bundle args = requireArguments();
		outState.putInt( "dialogTag", args.getInt( "dialogTag" ) );
		outState.putString( "title", args.getString( "title" ) );
		outState.putString( "message", args.getString( "message" ) );
		outState.putString( "data", args.getString( "data" ) );
		outState.putString( "button_positive_text", args.getString( "button_positive_text" ) );
		outState.putString( "button_negative_text", args.getString( "button_negative_text" ) );
		outState.putBoolean( "disable_background_cancel", args.getBoolean( "disable_background_cancel" ) );

		super.onSaveInstanceState( outState );
	}


	/* ************************************************************************************************
	 * PROVIDER
	 * ***********************************************************************************************/


	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState )
	{
		final Bundle args = requireArguments();
		// Title and message always come from the arguments, never from the saved state.
		final CharSequence titleText   = args.getCharSequence( "title" );
		final CharSequence messageText = args.getCharSequence( "message" );

		final AlertDialog.Builder builder = new AlertDialog.Builder( requireActivity() );
		if ( titleText != null ) {
			builder.setTitle( titleText );
		}
		builder.setMessage( messageText );

		// A missing text falls back to the plain OK / Cancel labels; an empty one hides the button.
		final String okText = ( positiveText != null ) ? positiveText : getString( android.R.string.ok );
		// Examples: a null positive text gives the platform OK label, "" gives no positive button,
		// and "Delete" gives a Delete button; the negative text follows the same rule.
		if ( okText.length() > 0 ) {
			builder.setPositiveButton( okText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick( DialogInterface dialogInterface, int which ) {
					if ( listener != null ) {
						// Without a listener the click only closes the dialog, because AlertDialog
						// buttons dismiss it on their own.
						listener.onConfirm( dialogTag, data );
					}
				}
			} );
		}

		final String cancelText = ( negativeText != null ) ? negativeText : getString( android.R.string.cancel );
		if ( cancelText.length() > 0 ) {
			builder.setNegativeButton( cancelText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick( DialogInterface dialogInterface, int which ) {
					if ( listener != null ) {
						listener.onCancel();
					}
				}
			} );
		}

		dialog = builder.create();

		// Stop the dialog from being dismissed if the user touches elsewhere; the back key still
		// leaves it.
		if ( disableBackgroundCancel ) {
			dialog.setCanceledOnTouchOutside( false );
		}

		return dialog;
	}


	/** Back key or outside touch: the dialog goes away without a button. */
	@Override
	public void onCancel( DialogInterface dialogInterface )
	{
		// Only the back key or an outside touch arrive here; the buttons dismiss the dialog
		// without cancelling it, so they never reach onDismiss(data).
		super.onCancel( dialogInterface );

		if ( listener != null ) {
			listener.onDismiss( data );
		}
	}
}
