/*
 * One-button AlertDialog that reports to its host activity only through instanceof checks, with no
 * listener field. onCreateDialog copies the tag and message from the arguments into fields. A
 * button press goes to PlayerListener, a cancel goes to onDialogCancelled, and a real dismiss goes
 * to onDialogDismissed and then to an activity that is an OnDismissListener.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Message dialog with one button, built from its arguments (see DialogHelper.showAlert and
 * showAlertWithButton): "title", "message", optional "buttonText" and "dialogTag".
 * The host activity is told about the result when it implements MessageDialogListener or
 * DialogInterface.OnDismissListener (and PlayerListener for the button press).
 */
public class MessageDialogFragment extends DialogFragment {

	/**
	 * Host activities that want to know when a message dialog goes away.
	 */
	public interface MessageDialogListener {

		/** The dialog was closed (button or back key), with its tag and message. */
		void onDialogDismissed( int dialogTag, String message );

		/** The dialog was left with the back key or an outside touch. */
		void onDialogCancelled();
	}

	/**
	 * Host activities (players, viewers) that want to know when the dialog's button is pressed.
	 */
	public interface PlayerListener {

		/** The button was pressed, with the dialog's tag and message. */
		default void onDialogResult( int dialogTag, String message ) {}
	}


	/**
	 * Set in onCreateDialog, so before the dialog is built these read 0 and null.
	 */
	public int dialogTag;
	public String message;


	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState )
	{
		final Bundle args = requireArguments();
		final CharSequence title = args.getCharSequence( "title" );
		final CharSequence messageText = args.getCharSequence( "message" );
		final CharSequence buttonText = args.getCharSequence( "buttonText" );
		dialogTag = args.getInt( "dialogTag" );
		// Kept as a String for the callbacks; null when there is no message argument.
		message = ( messageText == null ) ? null : messageText.toString();

		final AlertDialog.Builder builder = new AlertDialog.Builder( requireActivity() );
		if ( title != null ) {
			builder.setTitle( title );
		}
		builder.setMessage( messageText );
		// Without buttonText, the button shows the platform OK label.
		builder.setPositiveButton( ( buttonText != null ) ? buttonText : getString( android.R.string.ok ),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick( DialogInterface dialog, int which ) {
						final FragmentActivity activity = getActivity();
						// An activity without PlayerListener learns nothing from the press itself,
						// only from the dismiss that follows it.
						if ( activity instanceof PlayerListener ) {
							( (PlayerListener) activity ).onDialogResult( dialogTag, message );
						}
					}
				} );
		return builder.create();
	}


	@Override
	public void onCancel( DialogInterface dialog )
	{
		// A cancel is followed by onDismiss, so a MessageDialogListener hears onDialogCancelled
		// and then onDialogDismissed.
		super.onCancel( dialog );

		final FragmentActivity activity = getActivity();
		if ( activity instanceof MessageDialogListener ) {
			( (MessageDialogListener) activity ).onDialogCancelled();
		}
	}


	@Override
	public void onDismiss( DialogInterface dialog )
	{
		super.onDismiss( dialog );

		// Also called when the dialog is only torn down for re-creation; the listener is told only
		// when the dialog really goes away. Screens that act on it as a plain OnDismissListener
		// (close after a success alert) are told too.
		final FragmentActivity activity = getActivity();
		// A detached fragment has no activity, so nothing is reported.
		if ( ( activity == null ) || activity.isChangingConfigurations() ) {
			return;
		}
		if ( activity instanceof MessageDialogListener ) {
			( (MessageDialogListener) activity ).onDialogDismissed( dialogTag, message );
		}
		// An activity that implements both interfaces gets both calls, MessageDialogListener
		// first.
		if ( activity instanceof DialogInterface.OnDismissListener ) {
			( (DialogInterface.OnDismissListener) activity ).onDismiss( dialog );
		}
	}
}
