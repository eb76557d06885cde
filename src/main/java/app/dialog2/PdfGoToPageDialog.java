/*
 * Asks the user for a page number in a dialog and passes the parsed number to an
 * OnPageSelectedListener. The listener is either set on the public field or found for the attached
 * context in onAttach, and onDetach clears only a listener found there. onCreate loads currentPage
 * and totalPages from saved state or from the arguments. onCreateDialog builds the view, where
 * PageInputWatcher keeps the OK button disabled until text is entered and a length filter limits
 * the digits. The instance is retained, and onSaveInstanceState copies the argument values into
 * the saved bundle.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalmevia.socrates.R;

import androidx.fragment.app.DialogFragment;
import app.util.NetworkUtils;

public final class PdfGoToPageDialog extends DialogFragment {
    public AlertDialog alertDialog;
    public int totalPages = 0;
    public int currentPage;

    public OnPageSelectedListener pageSelectedListener;

    private OnPageSelectedListener contextListener;

    @Override
    public final void onAttach(Context context) {
        final OnPageSelectedListener listener =
                (OnPageSelectedListener) NetworkUtils.getListener(OnPageSelectedListener.class, context);

        // A listener already on the field takes precedence; the one found is also kept in
        // contextListener so onDetach can tell it apart from one assigned from outside.
        if (listener != null && pageSelectedListener == null) {
            pageSelectedListener = listener;
            contextListener = listener;
        }
        super.onAttach(context);
    }

    @Override
    public final void onDetach() {
        // Only a listener adopted in onAttach is cleared, so one assigned directly to the field
        // survives detach and reattach.
        if (contextListener != null && pageSelectedListener == contextListener) {
            pageSelectedListener = null;
        }
        contextListener = null;
        super.onDetach();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps the fields and the listener across configuration changes;
        // onDestroyView checks this flag.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        // Saved state, when present, replaces the arguments as the source; both bundles use the
        // keys that onSaveInstanceState writes.
        final int dialogTag = savedInstanceState == null ? getArguments().getInt("dialogTag") :
                savedInstanceState.getInt("dialogTag");
        final String title = savedInstanceState == null ? getArguments().getString("title") :
                savedInstanceState.getString("title");
        final String buttonText = savedInstanceState == null ? getArguments().getString("buttonText") :
                savedInstanceState.getString("buttonText");
        this.currentPage = savedInstanceState == null ? getArguments().getInt("current_page") :
                savedInstanceState.getInt("current_page");
        // totalPages is 0 when the chosen bundle has no "total_pages" entry, because getInt
        // defaults to 0.
        this.totalPages = (savedInstanceState == null ? getArguments() : savedInstanceState).
                getInt("total_pages");
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The title and button text are always read from the arguments here, never from saved
        // state.
        final CharSequence title = getArguments().getCharSequence("title");
        final CharSequence buttonTitle = getArguments().getCharSequence("buttonText");

        final int dialogTag = getArguments().getInt("dialogTag");
        final String data = getArguments().getString("data");
        final LayoutInflater inflater = (LayoutInflater) getActivity().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View view = inflater.inflate(R.layout.pdf_dialog, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setView(view);
        if (buttonTitle == null) {
            getString(R.string.ok);
        }
        final Button okButton = view.findViewById(R.id.pdf_button);
        // Starts disabled; PageInputWatcher enables it once the field holds text.
        okButton.setEnabled(false);
        final Button cancelButton = view.findViewById(R.id.pdf_button_cancel);
        cancelButton.setEnabled(true);

        final TextView titleView = view.findViewById(R.id.title_page);
        titleView.setText(title);
        final EditText pageInput = view.findViewById(R.id.go_to_page_view);
        // The current page appears as a hint, so an empty field still shows it.
        pageInput.setHint(String.valueOf(currentPage));

        // Limits typed digits to the digit count of totalPages: 250 pages gives "250".length() =
        // 3, so up to three digits can be typed, and 0 pages still allows one.
        int total_length = String.valueOf(totalPages).length();
        pageInput.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(total_length)
        });
        pageInput.addTextChangedListener(new PageInputWatcher(okButton, pageInput));
        final TextView totalPagesView = view.findViewById(R.id.txt_total_pages);
        totalPagesView.setText(String.valueOf(totalPages));
        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        pageInput.requestFocus();
        // Focusing the field and asking for SOFT_INPUT_STATE_VISIBLE opens the keyboard on the
        // page field as the dialog appears.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageSelectedListener != null) {
                    // The button is enabled only while the field has text, so parseInt gets at
                    // least one character; the dialog closes whether or not a listener is set.
                    pageSelectedListener.onPageSelected(Integer.parseInt(pageInput.getText().
                            toString()));
                }
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return alertDialog;
    }

    @Override
    public final void onDestroyView() {
        // With a retained instance the view is torn down on configuration changes, and clearing
        // the dismiss message keeps that teardown from being reported as a dismissal.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {
        // Returning null leaves all content to the dialog built in onCreateDialog.
        return null;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Values are copied from the arguments rather than from the fields, so the saved bundle
        // mirrors what the dialog was created with.
        final int dialogTag = getArguments().getInt("dialogTag");
        final String title = getArguments().getString("title");
        final String subtitle = getArguments().getString("buttonText");
        final int totalPages = getArguments().getInt("total_pages");
        final int currentPage = getArguments().getInt("current_page");
        final String data = getArguments().getString("data");
        outState.putInt("dialogTag", dialogTag);
        outState.putString("title", title);
        outState.putString("buttonText", subtitle);
        outState.putInt("total_pages", totalPages);
        outState.putInt("current_page", currentPage);
        outState.putString("data", data);
        super.onSaveInstanceState(outState);
    }

    public static final class PageInputWatcher implements TextWatcher {
        private final Button button;
        private final EditText pageInput;

        public PageInputWatcher(final Button button, final EditText pageInput) {
            this.button = button;
            this.pageInput = pageInput;
        }

        @Override public final void beforeTextChanged(final CharSequence s,
                                                      final int start,
                                                      final int count,
                                                      final int after) {

        }

        @Override public final void onTextChanged(final CharSequence s,
                                                   final int start,
                                                   final int before,
                                                   final int count) {

        }

        /**
         * Reads the text from pageInput rather than from s; an empty field disables the button and
         * any text enables it.
         */
        @Override public final void afterTextChanged(final Editable s) {
            button.setEnabled(!pageInput.getText().toString().equals(""));
        }
    }

    public interface OnPageSelectedListener {
        /**
         * Receives the entered page number exactly as parsed.
         */
        void onPageSelected(final int page);
    }
}
