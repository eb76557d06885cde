/*
 * Builds the screen where a user types an auth code and sends it for checking. The submit button
 * is enabled only while the field holds text, kept in step by a TextWatcher plus a starting check.
 * A click hides the keyboard, opens a progress dialog and erases the stored code and institution.
 * It then queues a JSON request carrying the code, a fixed platform value and the device id. Both
 * of that request's listeners get an AuthCodeCallback bound to this fragment, which closes the
 * dialog again.
 */
package app.screens;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zalmevia.socrates.R;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.api.AuthCodeErrorListener;
import com.zalmevia.socrates.api.AuthCodeSuccessListener;
import com.zalmevia.socrates.api.ApiClient;

import app.device.DeviceUtils;

import app.ui2.DialogHelper;

import java.util.HashMap;

import app.network.JsonParamsRequest;
import app.network.RequestQueueHolder;

import app.prefs.PrefsStore;

import app.helpers.AppUtils;

public class AuthCodeFragment extends BaseFragment {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Public so that AuthCodeCallback can clear the field after a successful check.
     */
    public EditText codeInput;
    public Button submitButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_auth_code, container, false);

        codeInput = rootView.findViewById(R.id.edittext_auth_code);
        // Selecting all on focus lets a new code replace the old one when the field is tapped
        // again.
        codeInput.setSelectAllOnFocus(true);
        submitButton = rootView.findViewById(R.id.v2_auth_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                // An empty field does nothing here; the TextWatcher below normally keeps the
                // button disabled in that case anyway.
                if (!TextUtils.isEmpty(codeInput.getText().toString())) {
                    AppUtils.hideKeyboard(getActivity());
                    DialogHelper.showProgressDialog(getActivity(),
                            getActivity().getResources().getString(R.string.authorising_progress));
                    String code = codeInput.getText().toString();
                    // The return value is ignored. The call is made before ApiClient.appContext
                    // is read below.
                    ApiClient.getInstance(getActivity());
                    // One callback is shared by the success and error listeners, so either path
                    // reaches this fragment through it.
                    AuthCodeCallback callback = new AuthCodeCallback(AuthCodeFragment.this);

                    // Forget any previously stored code before checking the new one
                    PrefsStore prefs = AppPrefs.getPrefs(ApiClient.appContext);
                    PrefsStore.Editor editor = prefs.new Editor();
                    editor.putString("key_auth_code", null);
                    editor.putString("key_auth_institution", null);
                    // commit() runs before the request is queued, so the old code and institution
                    // are gone even when the new check fails.
                    editor.commit();

                    HashMap<String, String> params = new HashMap<>();
                    // authcode and udid change per call, while platform is the same on every
                    // request.
                    params.put("authcode", code);
                    params.put("platform", "google");
                    params.put("udid", DeviceUtils.getUdid(ApiClient.appContext));
                    JsonParamsRequest request = new JsonParamsRequest(
                            "https://api.example/check_authcode", params,
                            new AuthCodeSuccessListener(code, callback),
                            new AuthCodeErrorListener(callback));
                    // The request runs on the shared queue, so this method returns at once and the
                    // result arrives later through the listeners.
                    RequestQueueHolder.getInstance(ApiClient.appContext).add(request);
                }
            }
        });

        View.OnFocusChangeListener focusChanged = new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                // Hides the keyboard only when focus has left the view and the code field itself
                // no longer holds it.
                if (!hasFocus && !codeInput.hasFocus()) {
                    AppUtils.hideKeyboardFrom(v);
                }
            }
        };

        codeInput.setOnFocusChangeListener(focusChanged);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

            @Override
            public final void afterTextChanged(Editable editable) {
                boolean texted = !TextUtils.isEmpty(codeInput.getText().toString());
                submitButton.setEnabled(texted);
            }
        };

        codeInput.setOnFocusChangeListener(focusChanged);
        codeInput.addTextChangedListener(textWatcher);

        // The TextWatcher fires only on edits, so the starting state is set here; for example, an
        // empty field starts with a disabled button.
        submitButton.setEnabled(!TextUtils.isEmpty(codeInput.getText().toString()));

        return rootView;
    }

}
