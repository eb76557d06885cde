package app.dialog2;

import com.zalmevia.socrates.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;


/**
 * Dialog with three buttons from a custom layout. Each button calls its listener method and then
 * l0(false, false). The listener field is only read here, never assigned.
 */
public class ThreeOptionsDialogFragment extends DialogFragment {


	public interface ThreeOptionsListener {

		void onPositive();
		void onNegative();
		void onNeutral();

		void onDismissed();
	}

	/**
	 * The dialog.
	 */
	public AlertDialog dialog;


	// Maintained Arguments

	public ThreeOptionsListener listener;

	public boolean disableBackgroundCancel = false;

	public String positiveText;
	public String negativeText;
	public String neutralText;


	/* ************************************************************************************************
     * CREATION
	 * ***********************************************************************************************/


	/** {@inheritDoc} */
	@Override
	public final void onDestroyView() {
		// Drop the dismiss message before the view is destroyed.
		final Dialog dialog = getDialog();
		if ( ( dialog != null ) && getRetainInstance() ) {
			dialog.setDismissMessage( null );
		}
		super.onDestroyView();
	}


	/**
	 * Saves the dialog arguments so they survive re-creation.
	 *
	 * @param outState Bundle in which to place your saved state.
	 */
	@Override
	public final void onSaveInstanceState( Bundle outState )
	{
		// Copies from the arguments, not from the fields, so field changes made after creation are
		// not saved.
		outState.putInt( "dialogTag", getArguments().getInt( "dialogTag" ) );
		outState.putString( "title", getArguments().getString( "title" ) );
		outState.putString( "message", getArguments().getString( "message" ) );
		outState.putString( "data", getArguments().getString( "data" ) );
		outState.putString( "button_positive_text", getArguments().getString( "button_positive_text" ) );
		outState.putString( "button_negative_text", getArguments().getString( "button_negative_text" ) );
		outState.putString( "button_neutral_text", getArguments().getString( "button_neutral_text" ) );
		outState.putBoolean( "disable_background_cancel", getArguments().getBoolean( "disable_background_cancel" ) );

		super.onSaveInstanceState( outState );
	}


	/**
	 * Reads the button texts and the background cancel flag from the saved state,
	 * or from the arguments when there is none.
	 *
	 * @param savedInstanceState If the fragment is being re-created from
	 *                           a previous saved state, this is the state.
	 */
	@Override
	public final void onCreate( Bundle savedInstanceState )
	{
		setRetainInstance(true);
		super.onCreate( savedInstanceState );

		int dialogTag = ( savedInstanceState == null ) ? getArguments().getInt( "dialogTag" ) : savedInstanceState.getInt( "dialogTag" );
		String title = ( savedInstanceState == null ) ? getArguments().getString( "title" ) : savedInstanceState.getString( "title" );
		String message = ( savedInstanceState == null ) ? getArguments().getString( "message" ) : savedInstanceState.getString( "message" );
		positiveText = ( savedInstanceState == null ) ? getArguments().getString( "button_positive_text" ) : savedInstanceState.getString( "button_positive_text" );
		negativeText = ( savedInstanceState == null ) ? getArguments().getString( "button_negative_text" ) : savedInstanceState.getString( "button_negative_text" );
		neutralText = ( savedInstanceState == null ) ? getArguments().getString( "button_neutral_text" ) : savedInstanceState.getString( "button_neutral_text" );
		// Only this value really comes from saved state, because m0 re-reads the button texts from
		// the arguments.
		disableBackgroundCancel = ( ( savedInstanceState == null ) ? getArguments() : savedInstanceState).getBoolean( "disable_background_cancel" );
	}


	/* ************************************************************************************************
     * PROVIDER
	 * ***********************************************************************************************/


	@Override
	public final Dialog onCreateDialog( Bundle savedInstanceState )
	{
		final Bundle args = getArguments();
		// getCharSequence also returns values stored with putString, since String is a
		// CharSequence.
		final CharSequence titleText   = args.getCharSequence( "title" );
		final CharSequence messageText = args.getCharSequence( "message" );
		final String data = args.getString( "data" );
		negativeText = args.getString( "button_negative_text" );
		positiveText = args.getString( "button_positive_text" );
		neutralText = args.getString( "button_neutral_text" );


		/* DIALOG LAYOUT INFLATE
         *************************************************************************/

		final View v = ( (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE ) ).inflate( R.layout.fragment_three_options_dialog, null );
		final FragmentActivity context = getActivity();

		final AlertDialog.Builder builder = new AlertDialog.Builder( context );
		builder.setView(v);

		((TextView) v.findViewById(R.id.title)).setText(titleText);
		((TextView) v.findViewById(R.id.message)).setText(messageText);



		/* BUTTONS
         *************************************************************************/


		Button okButton = (Button) v.findViewById( R.id.button_ok );
		// A null text keeps the label defined in the layout; the same rule applies to the other
		// two buttons.
		if ( positiveText != null ) {
			okButton.setText( positiveText );
		}


		Button cancelButton = (Button) v.findViewById( R.id.button_cancel );
		if ( negativeText != null ) {
			cancelButton.setText( negativeText );
		}

		Button neutralButton = (Button) v.findViewById( R.id.button_ignore );
		if ( neutralText != null ) {
			neutralButton.setText( neutralText );
		}


		/* DIALOG CREATE AND SETUP
         *************************************************************************/

		// Create the dialog.
		setRetainInstance(true);
		dialog = builder.create();
		// Transparent window background so only the inflated layout is visible.
		dialog.getWindow().setBackgroundDrawableResource( R.color.transparent );

		// Stop the dialog from being dismissed if the user touches elsewhere.
		if ( disableBackgroundCancel )  {
			// Only touches outside are blocked; the back key still cancels the dialog.
			dialog.setCanceledOnTouchOutside( false );
		}



		/* DIALOG BUTTON HOOKS
         *************************************************************************/

		// Set up the OK button click handler.
		okButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View view )
			{
				// Call the optional positive result callback.
				if ( getActivity() instanceof View.OnClickListener ) { ( (View.OnClickListener) getActivity() ).onClick( view ); }

				// Call our listener if we have one.
				if (listener != null) {
					// Runs after the activity's onClick, if it has one, and before the dialog is
					// dismissed.
					listener.onPositive();
				}

				// Dismiss the dialog.
				dismiss();
			}
		} );


		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Call our listener if we have one.
				if (listener != null) {
					listener.onNegative();
				}

				// Dismiss the dialog.
				dismiss();
			}
		});

		neutralButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Call our listener if we have one.
				if (listener != null) {
					listener.onNeutral();
				}

				// Dismiss the dialog.
				dismiss();
			}
		});


        return dialog;
	}


	/** {@inheritDoc} */
	@Override
	public final void onDismiss( final DialogInterface dialog )
	{
		super.onDismiss( dialog );

		// Called on every dismissal, independently of which button, if any, was pressed.
		if ( listener != null )  {
			listener.onDismissed();
		}
	}

}
