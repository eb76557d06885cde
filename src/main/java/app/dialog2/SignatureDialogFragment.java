/*
 * Shows a signature pad in an AlertDialog and hands the drawn bitmap to a SignatureListener. The
 * listener comes from the host activity in onAttach, or from NetworkUtils.findListener for the
 * target fragment in onCreateView. The dialog tag, title and hint use the "args_dialog_*" keys:
 * onCreate prefers saved state over arguments, and onSaveInstanceState writes them back. Before
 * any stroke only Cancel shows and Save is disabled. Once signing starts, Save and Clear are
 * enabled and Cancel hides, and clearing the pad switches back. Every dismissal with a listener
 * set reports onCancelled.
 */
package app.dialog2;

import com.zalmevia.socrates.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import androidx.fragment.app.DialogFragment;
import com.github.gcacace.signaturepad.views.SignaturePad;
import logging.Logger;
import app.util.NetworkUtils;

/**
 * Dialog that lets the user draw a signature and hands the resulting bitmap to a listener.
 */
public final class SignatureDialogFragment extends DialogFragment {

    /**
     * onCancelled is also called from onDismiss, so after a save it follows onSigned2.
     */
    public interface SignatureListener {
        void onSigned2(Bitmap signatureBitmap);
        void onCancelled();
    }

    /**
     * The dialog.
     */
    public AlertDialog dialog;

    /**
     * The signature pad which we use to draw our signature.
     */
    public SignaturePad signaturePad;

    /**
     * The save, clear and cancel buttons.
     */
    public Button saveButton;
    public Button clearButton;
    public Button cancelButton;

    /**
     * Used as the tag for every Logger call in this class.
     */
    public static final String TAG = SignatureDialogFragment.class.getCanonicalName();


    /**
     * A listener set before attach is kept by onAttach, but onCreateView replaces it whenever
     * findListener returns one.
     */
    public SignatureListener listener;


    /* ************************************************************************************************
     * ARGUMENT SPECIFICATION
     * ***********************************************************************************************/


    public int dialogTag;

    public String title;

    public String hint;


    /* ************************************************************************************************
     * CREATION / LIFECYCLE
     * ***********************************************************************************************/


    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Saved state, once present, takes precedence over the arguments; on first creation the
        // arguments bundle must exist.
        dialogTag = ( savedInstanceState == null ) ? getArguments().getInt( "args_dialog_tag" ) : savedInstanceState.getInt( "args_dialog_tag" );
        title = ( savedInstanceState == null ) ? getArguments().getString( "args_dialog_title" ) : savedInstanceState.getString( "args_dialog_title" );
        hint = ( ( savedInstanceState == null ) ? getArguments() : savedInstanceState).getString( "args_dialog_hint" );
    }


    /** {@inheritDoc} */
    @Override
    public void onDestroyView() {
        // Drop the dismiss message before the view is destroyed.
        final Dialog dialog = getDialog();
        // For a retained instance the dismiss message is dropped so destroying the view on
        // recreation does not dismiss the dialog and fire onDismiss.
        if ( ( dialog != null ) && getRetainInstance() ) {
            dialog.setDismissMessage( null );
        }
        super.onDestroyView();
    }


    /* ************************************************************************************************
     * UI CREATION / LIFECYCLE
     * ***********************************************************************************************/

    /** {@inheritDoc} */
    @Override
    public void onAttach( final Context context ) {
        super.onAttach( context );
        // The null check gives a listener assigned before attach priority over the activity.
        if ( ( context instanceof SignatureListener ) && ( listener == null )) {
            listener = (SignatureListener) context;
        }
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState ) {
        // No view is returned because all content is built in onCreateDialog.
        View view = null;

        // Replaces the listener only when NetworkUtils.findListener returns one for getTargetFragment(); otherwise
        // any listener already set stays.
        final SignatureListener l = (SignatureListener) NetworkUtils.findListener( SignatureListener.class, getTargetFragment() );
        if ( l != null ) {
            this.listener = l;
        }

        // Return the view.
        return view;
    }

    /** {@inheritDoc} */
    @Override
    public Dialog onCreateDialog( final Bundle savedInstanceState ) {
        // Retaining the instance is what makes the dismiss-message check in onDestroyView apply.
        setRetainInstance(true);

        final Bundle args = getArguments();

        // Extract the title and message from our arguments.
        final String titleText   = args.getString( "args_dialog_title" );
        // Title and hint come from the arguments here, not from the title and hint fields restored
        // in onCreate.
        final String messageText = args.getString( "args_dialog_hint" );
        // Overwrites any dialogTag restored in onCreate with the argument value.
        dialogTag = args.getInt( "args_dialog_tag" );



        /* DIALOG LAYOUT INFLATE
         *************************************************************************/

        final View v = ( (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE ) ).inflate( R.layout.signature_dialog, null );
        final FragmentActivity context = getActivity();

        final AlertDialog.Builder builder = new AlertDialog.Builder( context );
        builder.setView(v);

        final TextView title = (TextView) v.findViewById( R.id.title_textview );
        title.setText( titleText );
        // An empty or null title hides the title view entirely; TextUtils.isEmpty alone already
        // covers null.
        if ( ( titleText == null ) || TextUtils.isEmpty( titleText ) ) { title.setVisibility( View.GONE ); }

        final TextView description = (TextView) v.findViewById( R.id.signature_pad_description );
        // The hint is set even when null, which leaves the description blank.
        description.setText( messageText );



        /* BUTTONS
         *************************************************************************/

        // Set up the save button.
        saveButton = (Button) v.findViewById( R.id.save_button );
        clearButton = (Button) v.findViewById( R.id.clear_button );
        cancelButton = (Button) v.findViewById( R.id.cancel_button );
        saveButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Hand the signature to the listener.
                Logger.log( TAG, "Save Signature" );
                // Save is enabled only after onStartSigning, so at least one stroke exists here. A
                // null bitmap reports onCancelled and still reaches onSigned2 with null, and
                // dismiss() then leads to onDismiss, which reports onCancelled again.
                final Bitmap signatureBitmap = signaturePad.getTransparentSignatureBitmap( true );
                if ( ( signatureBitmap == null ) && ( listener != null ) ) { listener.onCancelled(); }
                if ( listener != null ) { listener.onSigned2( signatureBitmap ); }

                dismiss();
            }
        });
        clearButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Clear the signature.
                Logger.log( TAG, "Clear Signature" );
                signaturePad.clear();
            }
        });
        // Uses the dialog field assigned at the end of onCreateDialog; the listener learns of the
        // cancel through onDismiss.
        cancelButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Close the dialog.
                dialog.dismiss();
            }
        });



        // Initial state before any stroke: Save is disabled, Clear is hidden and Cancel is shown.
        saveButton.setEnabled( false );
        clearButton.setVisibility( View.GONE );
        cancelButton.setVisibility( View.VISIBLE );



        /* SIGNATURE
         *************************************************************************/

        // Set up the signature pad.
        signaturePad = (SignaturePad) v.findViewById( R.id.signature_pad );
        // These callbacks keep the button state matched to whether the pad holds a signature.
        signaturePad.setOnSignedListener( new SignaturePad.OnSignedListener()
        {
            /** {@inheritDoc} */
            @Override
            public void onStartSigning() {
                Logger.log( TAG, "Started signing" );
                saveButton.setEnabled( true );
                clearButton.setVisibility( View.VISIBLE );
                clearButton.setEnabled( true );
                cancelButton.setVisibility( View.GONE );
            }


            /** {@inheritDoc} */
            @Override
            public void onSigned() {
                Logger.log( TAG, "Finished signing" );
            }


            /** {@inheritDoc} */
            @Override
            public void onClear() {
                Logger.log( TAG, "Clear Signature" );
                saveButton.setEnabled( false );
                clearButton.setEnabled( false );
                clearButton.setVisibility( View.GONE );
                cancelButton.setVisibility( View.VISIBLE );
            }
        });



        /* DIALOG CREATE AND SETUP
         *************************************************************************/

        // Create the dialog.
        setRetainInstance(true);
        // Stored in the field so the cancel handler can dismiss it.
        dialog = builder.create();

        // Return the dialog.
        return dialog;
    }


    /** {@inheritDoc} */
    @Override
    public void onDismiss( final DialogInterface dialog ) {
        super.onDismiss( dialog );
        // Runs for every dismissal, whether from Save, Cancel or a cancel outside the buttons.
        if ( listener != null ) {
            final int tag = getArguments().getInt( "args_dialog_tag" );
            listener.onCancelled();
        }

        // The dismissal is forwarded to the activity only when the dialog is cancelable and the
        // activity implements OnDismissListener.
        if ( isCancelable() && ( getActivity() instanceof DialogInterface.OnDismissListener ) ) { ( (DialogInterface.OnDismissListener) getActivity() ).onDismiss( dialog ); }
    }


    /* ************************************************************************************************
     * CALLBACKS
     * ***********************************************************************************************/

    /** {@inheritDoc} */
    @Override
    public void onSaveInstanceState( final Bundle outState ) {
        // Writes back the values read in onCreate, so a recreated fragment restores them from
        // saved state rather than from the arguments.
        outState.putInt( "args_dialog_tag", dialogTag );
        outState.putString( "args_dialog_title", title );
        outState.putString( "args_dialog_hint", hint );
        super.onSaveInstanceState( outState );
    }


}
