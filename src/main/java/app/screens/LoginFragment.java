/*
 * Password login screen. onCreateView wires the fields and links, prefills the institution and
 * username from preferences, and logs in at once when the arguments carry both user and pw.
 * performLogin queues a login request whose outcome goes to PasswordLoginRequest. On success that
 * loads the profile through PasswordLoginCallback; on failure it shows a message. The login button
 * is enabled only while username and password are non-empty. onPause saves the institution and
 * username.
 */
package app.screens;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.socrates.InitialActivity;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.WebActivity_;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.api.DetailedErrorHandler;
import com.zalmevia.socrates.api.LoginResponseListener;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;
import com.zalmevia.socrates.realm.models.UserProfile;

import io.realm.Realm;

import java.util.HashMap;

import app.db.RealmUtil;
import app.device.DeviceUtils;
import logging.Logger;
import app.menu.SpringTouchListener;
import app.network.JsonParamsRequest;
import app.network.RequestQueueHolder;
import util.LogUtils;
import app.helpers.AppUtils;
import app.ui2.DialogHelper;
import app.util.NetworkUtils;

/** Login screen: signs in with institution, username and password. */
public class LoginFragment extends BaseFragment implements SpringTouchListener.OnSpringCompletedListener {

  /**
   * Log tag built from this class with the Socrates:: prefix; both Wifi lookup paths log under it.
   */
  public static final String TAG = LogUtils.makeTag(LoginFragment.class, new StringBuilder("Socrates::"));

  public EditText institutionField;
  public EditText usernameField;
  public EditText passwordField;
  public Button loginButton;
  public TextView authCodeLink;
  public TextView resetPasswordLink;
  public LinearLayout wifiSettingsLink;
  /**
   * Read once in onCreateView from the stored UserProfile, and false when there is none. When
   * true, the previous username is not prefilled.
   */
  public boolean sharedDevice;
  /**
   * Locked institution from preferences. When it is non-null, the institution field is hidden and
   * this value is used instead of the field text, both in performLogin and in onPause.
   */
  public String institution = null;
  /**
   * Set only when arguments start an automatic login; PasswordLoginCallback then checks it before
   * adding the open_nimbl extra.
   */
  public boolean nimblPending = false;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_login, container, false);

    institution = AppPrefs.getPrefs(getContext()).getString(
            "key_login_lock_institution", null);

    institutionField = (EditText) v.findViewById(R.id.login_institution_field);
    usernameField = (EditText) v.findViewById(R.id.login_username_field);
    passwordField = (EditText) v.findViewById(R.id.login_password_field);
    loginButton = (Button) v.findViewById(R.id.login_button);
    authCodeLink = (TextView) v.findViewById(R.id.auth_code_link);
    resetPasswordLink = (TextView) v.findViewById(R.id.reset_password_link);
    institutionField.setSelectAllOnFocus(true);
    usernameField.setSelectAllOnFocus(true);
    passwordField.setSelectAllOnFocus(true);
    wifiSettingsLink = (LinearLayout) v.findViewById(R.id.wifi_settings_container);
    AppUtils.setRequiredField(institutionField, getString(R.string.label_required));
    AppUtils.setRequiredField(usernameField, getString(R.string.label_required));
    AppUtils.setRequiredField(passwordField, getString(R.string.label_required));
    // institution prefill/hide
    if (TextUtils.isEmpty("") && institution == null) {
      institutionField.setVisibility(View.VISIBLE);
      institutionField.setText(AppPrefs.getLoginInstitution(getActivity()));

    } else {
      institutionField.setVisibility(View.GONE);
    }

    // Shared device?
    Realm r = RealmUtil.getInstance().openRealm(getContext());
    UserProfile user = RealmUtil.getInstance().findUserProfile(r);
    sharedDevice = user != null ? user.isSharedDevice() : false;
    r.close();
    // previous login username prefill
    if (!sharedDevice) {
      usernameField.setText(AppPrefs.getPrefs(getActivity()).getString("key_login_username", null));
    }

    // When both user and pw are non-empty, the fields are filled and performLogin starts during
    // view creation. If either is missing or empty, the screen waits for input instead.
    if (getArguments() != null) {
      String user2 = getArguments().getString("user");
      String pw = getArguments().getString("pw");
      if( !TextUtils.isEmpty(user2) && !TextUtils.isEmpty(pw)) {
        usernameField.setText(user2);
        passwordField.setText(pw);
        nimblPending = true;
        performLogin();
      }
    }

    // The class is looked up by name on each click. If it is absent, nothing starts and only a
    // warning is logged; onSpringCompleted repeats the same lookup after the spring animation.
    wifiSettingsLink.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View v) {
        try {
          Class c = Class.forName("WifiSettings");
          startActivity(new Intent(getActivity(), c));

        } catch (ClassNotFoundException cfe) {
          Logger.warn(TAG, "Unable to find class WifiSettings");
        }
      }
    });
    wifiSettingsLink.setOnTouchListener(new SpringTouchListener(wifiSettingsLink, this));

    loginButton.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View v) {
        // Checked here as well as in updateLoginButtonState, so this handler never starts a login
        // with an empty username or password.
        if (!TextUtils.isEmpty(usernameField.getText().toString())
                && !TextUtils.isEmpty(passwordField.getText().toString())) {
          performLogin();
        }
      }
    });
    authCodeLink.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Hides the keyboard, then casts the host to InitialActivity to show the auth code
        // fragment; a host of another type throws ClassCastException.
        AppUtils.hideKeyboard(getActivity());
        ((InitialActivity) getActivity()).showFragment("fragment_authcode");
      }
    });
    resetPasswordLink.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v){
        String host = "https://portal.example";
        Uri url = Uri.parse(host + "/reset_password");
        Intent intent = new Intent(getActivity(), WebActivity_.class);
        intent.putExtra("com.zalmevia.socrates.url", url.toString());
        startActivity(intent);
      }
    });
    // One listener serves all three fields. Every focus change refreshes the button, and the
    // keyboard is hidden only when focus leaves a field and none of the three holds it.
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
      public final void onFocusChange(View v, boolean hasFocus) {
        updateLoginButtonState();
        if (!hasFocus && !usernameField.hasFocus() && !passwordField.hasFocus() && !institutionField.hasFocus()) {
          AppUtils.hideKeyboardFrom(v);
        }
      }
    };
    usernameField.setOnFocusChangeListener(focusListener);
    // Each watcher refreshes the button after every edit; only afterTextChanged does any work.
    usernameField.addTextChangedListener(new TextWatcher() {
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      public void onTextChanged(CharSequence s, int start, int before, int count) {}
      public final void afterTextChanged(Editable s) {
        updateLoginButtonState();
      }
    });
    passwordField.setOnFocusChangeListener(focusListener);
    passwordField.addTextChangedListener(new TextWatcher() {
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      public void onTextChanged(CharSequence s, int start, int before, int count) {}
      public final void afterTextChanged(Editable s) {
        updateLoginButtonState();
      }
    });
    institutionField.setOnFocusChangeListener(focusListener);
    institutionField.addTextChangedListener(new TextWatcher() {
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      public void onTextChanged(CharSequence s, int start, int before, int count) {}
      public final void afterTextChanged(Editable s) {
        updateLoginButtonState();
      }
    });
    // The earlier setText calls ran before the watchers were added, so the initial enabled state
    // has to be set here.
    updateLoginButtonState();

    // The Wifi button is hidden
    wifiSettingsLink.setVisibility(View.INVISIBLE);
    return v;
  }

  @Override
  public final void onPause() {
    super.onPause();
    // Saves what performLogin would send: the locked institution if set, else the trimmed field
    // text, plus the trimmed username.
    String i = institution == null ? institutionField.getText().toString().trim() : institution;
    AppPrefs.saveLogin(getActivity(), i, usernameField.getText().toString().trim());
  }

  /**
   * Shows a progress dialog, builds form parameters from the trimmed fields and the stored device
   * details, and queues the request. PasswordLoginRequest.onError or PasswordLoginCallback later
   * dismisses the dialog.
   */
  public final void performLogin() {
    AppUtils.hideKeyboard(getActivity());
    DialogHelper.showProgressDialog(getActivity(), getActivity().getResources().getString(R.string.msg_authorising));
    String i = institution == null ? institutionField.getText().toString().trim() : institution;
    String u = usernameField.getText().toString().trim();
    String p = passwordField.getText().toString().trim();
    String deviceName = AppPrefs.getPrefs(getContext()).getString("key_device_name", null);
    String deviceId = AppPrefs.getPrefs(getContext()).getString("key_device_id", null);
    // The result is unused. The call comes before the reads of ApiClient.appContext below.
    ApiClient.getInstance(getActivity());
    PasswordLoginRequest callback = new PasswordLoginRequest(this, i, u);
    HashMap<String, String> params = new HashMap<>();
    params.put("institution", i);
    params.put("user", u);
    params.put("pass", p);
    params.put("udid", DeviceUtils.getUdid(ApiClient.appContext));
    // device_name and device_id are sent only when stored; a missing preference leaves the key out
    // rather than sending null.
    if (deviceName != null) {
      params.put("device_name", deviceName);
    }
    if (deviceId != null) {
      params.put("device_id", deviceId);
    }
    // Both the response listener and the error handler report to the same PasswordLoginRequest.
    JsonParamsRequest request = new JsonParamsRequest("https://api.example/login", params,
            new LoginResponseListener(callback), new DetailedErrorHandler(callback));
    RequestQueueHolder.getInstance(ApiClient.appContext).addToQueue(request);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public final void updateLoginButtonState() {
    // Login button only enabled if username and password are filled in
    loginButton.setEnabled(!TextUtils.isEmpty(usernameField.getText().toString())
            && !TextUtils.isEmpty(passwordField.getText().toString()));
  }

  @Override
  public final void onSpringCompleted(View v) {
    if (v == wifiSettingsLink) {
      try {
        Class c = Class.forName("WifiSettings");
        startActivity(new Intent(getActivity(), c));

      } catch (ClassNotFoundException cfe) {
        Logger.warn(TAG, "Unable to find class WifiSettings");
      }
    }

  }

  /** Result of the password login request; on success loads the user profile. */
  public static final class PasswordLoginRequest implements Callback {
    public final LoginFragment fragment;
    /**
     * The institution and username are captured when the request is made, so PasswordLoginCallback
     * saves exactly the values that were sent.
     */
    public final String institution;
    public final String username;

    PasswordLoginRequest(LoginFragment fragment, String institution, String username) {
      this.fragment = fragment;
      this.institution = institution;
      this.username = username;
    }

    @Override
    public final void onSuccess(Object result) {
      // The progress dialog stays up through this second call and is dismissed by
      // PasswordLoginCallback.
      ApiClient.getInstance(fragment.getActivity()).getUserProfile(new PasswordLoginCallback(this));
    }

    @Override
    public final void onError(ErrorType type, String errorMessage) {
      String message;
      DialogHelper.dismissProgressDialog(fragment.getActivity());
      // Chooses the message by the error type's ordinal. Ordinal 2 uses the server message when
      // present, 3 shows only a short message and returns, 9 uses the connection-failure text, and
      // any other value uses the generic error text. Every case except 3 ends in an alert.
      switch (type.ordinal()) {
        case 2:
          message = errorMessage != null ? errorMessage : fragment.getString(R.string.message_login_error);
          break;
        case 3:
          NetworkUtils.showMessage(fragment.getActivity(), fragment.getString(R.string.message_login_failed));
          return;
        case 9:
          message = fragment.getString(R.string.message_login_failed_connection);
          break;
        default:
          message = fragment.getString(R.string.message_login_error);
          break;
      }
      NetworkUtils.showAlert(fragment.getActivity(), message, fragment.getString(R.string.message_login_failed));
    }
  }
}
