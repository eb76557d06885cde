/*
 * Builds the e-mail entry screen: the submit button is enabled only while the field holds text,
 * and tapping it checks the text against an address pattern, marking the field with an error when
 * it fails. Tapping the background layout hides the soft keyboard. The views are kept in fields so
 * the listeners created here can read them later.
 */
package app.screens;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalmevia.socrates.R;

import java.util.regex.Pattern;

/**
 * Asks the user for an e-mail address and checks its format
 */
public class EmailEntryFragment extends Fragment {

    public EditText emailField;
    public Button submitButton;

    public ViewGroup rootLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_register, container, false);

        TextView headingTxt = (TextView) view.findViewById(R.id.heading_text);
        TextView introTxt = (TextView) view.findViewById(R.id.intro_text);
        this.emailField = (EditText) view.findViewById(R.id.txtEmail);
        this.submitButton = (Button) view.findViewById(2131361961);
        rootLayout = (ViewGroup) view.findViewById(R.id.activity_container);

        this.emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String email = emailField.getText().toString();
                // Runs after every edit, so clearing the field disables the button again; the
                // format itself is checked only on click.
                submitButton.setEnabled(!TextUtils.isEmpty(email));
            }
        });

        this.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String email = emailField.getText().toString();
                    Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$");
                    if (!pattern.matcher(email).matches()) {
                        // Show an error for invalid email address
                        emailField.setError(getString(R.string.err_invalid_email));
                    }
                }
        });

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked layout's window token is enough to close a keyboard opened by any
                // field in the same window.
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        return view;
    }
}
