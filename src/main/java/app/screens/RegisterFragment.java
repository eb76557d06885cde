/*
 * Drives a registration form. It binds the input views, keeps the submit button enabled only while
 * six required fields hold text, rates the password with zxcvbn on each edit, and flags a
 * confirmation that differs from the password. On submit it checks the fields in a fixed order and
 * shows an alert for the first failure. Otherwise it posts the trimmed values as parameters to the
 * register endpoint through the shared request queue, and a ProfileUpdateCallback receives the
 * outcome. The password watcher stores the typed text and length in fields that the confirmation
 * watcher reads.
 */
package app.screens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalmevia.nfxutils.ui.views.CircleImageView;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.api.RegisterErrorListener;
import com.zalmevia.socrates.api.RegisterResponseListener;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.api.ApiClient;
import com.nulabinc.zxcvbn.Strength;
import com.nulabinc.zxcvbn.Zxcvbn;

import app.util.NetworkUtils;
import androidx.core.content.res.ResourcesCompat;
import app.device.DeviceUtils;
import app.helpers.AppUtils;
import app.ui2.DialogHelper;
import app.ui2.BitmapUtils;
import logging.Logger;
import androidx.core.content.ContextCompat;
import app.network.JsonParamsRequest;
import app.network.RequestQueueHolder;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Picked images arrive through the overridden uploadImage and onImageReady hooks of
 * PhotoPickerFragment.
 */
public class RegisterFragment extends PhotoPickerFragment
{
   public static final int ZERO = 0;
   public ViewGroup avatarContainer;
   public ProgressBar strengthBar;
   /**
    * Fetched again from strengthBar on each strength update, before its third layer is tinted.
    */
   public LayerDrawable strengthDrawable;
   public TextView strengthLabel;
   public Strength strength;
   /**
    * Length and text of the password as last seen by the password watcher. The confirmation
    * watcher compares against them, and while the length is 0 it never reads the text, which
    * starts null.
    */
   public int passwordLength;
   public String passwordText;
   public TextInputLayout confirmPasswordLayout;
   public Button submitButton;
   public TextInputEditText usernameInput;
   public TextInputEditText firstNameInput;
   public TextInputEditText lastNameInput;
   public TextInputEditText emailInput;
   public TextInputEditText passwordInput;
   public TextInputEditText confirmPasswordInput;
   public TextInputLayout passwordLayout;
   public TextInputEditText institutionRefInput;
   public TextView institutionView;
   public boolean photoSelected = false;
   public CircleImageView avatarView;

   /**
    * Requests the current user profile and passes the answer to a LoginCallback bound to the given
    * fragment. ReloadCallback calls this once a registration request ends, whether it succeeded or
    * failed.
    */
   public static void refreshRegistration(RegisterFragment fragment) {
      ApiClient.getInstance(fragment.getActivity()).getUserProfile(new LoginCallback(fragment));
   }

   /**
    * Inflates the registration layout and stores each view in a field. It then attaches click,
    * focus and text listeners and sets the initial submit state.
    */
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View registerLayout = inflater.inflate(R.layout.fragment_registration, container, false);
      submitButton = registerLayout.findViewById(R.id.btn_login_submit);
      institutionView = registerLayout.findViewById(R.id.ev_login_institution);
      usernameInput = registerLayout.findViewById(R.id.et_fr_username);
      firstNameInput = registerLayout.findViewById(R.id.et_fr_firstname);
      lastNameInput = registerLayout.findViewById(R.id.et_fr_lastname);
      emailInput = registerLayout.findViewById(R.id.et_fr_email);
      passwordInput = registerLayout.findViewById(R.id.et_fr_password);
      confirmPasswordInput = registerLayout.findViewById(R.id.et_fr_confirm_password);
      passwordLayout = registerLayout.findViewById(R.id.til_login_password);
      confirmPasswordLayout = registerLayout.findViewById(R.id.til_fr_confirm_password);
      strengthBar = registerLayout.findViewById(R.id.pb_fr_strength);
      strengthLabel = registerLayout.findViewById(R.id.tv_fr_strength_label);
      institutionRefInput = registerLayout.findViewById(R.id.et_fr_institution_ref);
      avatarView = registerLayout.findViewById(R.id.civ_add_profile_icon);
      avatarContainer = registerLayout.findViewById(R.id.avatar_container);
      // getFont can return null, in which case both password layouts keep their default typeface.
      Typeface standardTextFont = ResourcesCompat.getFont(getContext(), R.font.oxygen_regular);
      if (standardTextFont != null) {
         this.passwordLayout.setTypeface(standardTextFont);
         this.confirmPasswordLayout.setTypeface(standardTextFont);
      }

      // Focusing any field selects all of its text, so typing replaces the old value.
      usernameInput.setSelectAllOnFocus(true);
      firstNameInput.setSelectAllOnFocus(true);
      lastNameInput.setSelectAllOnFocus(true);
      emailInput.setSelectAllOnFocus(true);
      passwordInput.setSelectAllOnFocus(true);
      confirmPasswordInput.setSelectAllOnFocus(true);
      institutionRefInput.setSelectAllOnFocus(true);

      // One instance, captured by the password watcher and reused for every keystroke.
      final Zxcvbn zxcvbn = new Zxcvbn();

      submitButton.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            AppUtils.hideKeyboard(getActivity());

            // Checks run in this order and stop at the first failure: empty username, first name,
            // last name, email and password, then email format, then password equality. A filled
            // password with an empty confirmation therefore fails only at the equality check.
            boolean isValid = true;

            String errorMessage = "";
            String buttonText = "";

            if (TextUtils.isEmpty(String.valueOf(usernameInput.getText())))
            {
               errorMessage = getString(R.string.oops_missing_username_desc);
               buttonText = getString(R.string.fix);

               isValid = false;
            }
            else if (TextUtils.isEmpty(String.valueOf(firstNameInput.getText())))
            {
               errorMessage = getString(R.string.oops_missing_firstname_desc);
               buttonText = getString(R.string.fix);

               isValid = false;
            }
            else if (TextUtils.isEmpty(String.valueOf(lastNameInput.getText())))
            {
               errorMessage = getString(R.string.oops_missing_lastname_desc);
               buttonText = getString(R.string.fix);

               isValid = false;
            }
            else if (TextUtils.isEmpty(String.valueOf(emailInput.getText())))
            {
               errorMessage = getString(R.string.oops_missing_email_desc);
               buttonText = getString(R.string.fix);

               isValid = false;
            }
            else if (TextUtils.isEmpty(String.valueOf(passwordInput.getText())))
            {
               errorMessage = getString(R.string.oops_missing_password_desc);
               buttonText = getString(R.string.fix);

               isValid = false;
            }
            else if (!Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$")
                  .matcher(String.valueOf(emailInput.getText())).matches())
            {
               errorMessage = getString(R.string.oops_missing_email_format_desc);
               buttonText = getString(R.string.email_fix);

               isValid = false;
            }
            else if (!String.valueOf(passwordInput.getText()).equals(String.valueOf(confirmPasswordInput.getText())))
            {
               // The equality check compares the untrimmed texts, but the values sent below are
               // trimmed. For example, "pass " and "pass" fail here.
               errorMessage = getString(R.string.oops_failed_to_match_password_desc);
               buttonText = getString(R.string.password_fix);

               isValid = false;
            }

            // A failure shows one alert with the matching message and button label, and nothing is
            // sent.
            if (!isValid)
            {
               NetworkUtils.showAlert(getActivity(), errorMessage, buttonText);
            }
            else
            {
               AppUtils.hideKeyboard(getActivity());

               // The progress dialog is left open by this method while the request runs.
               DialogHelper.showProgressDialog(getActivity(), getActivity().getString(R.string.request_processing));

               // The auth code is null when the preference is absent. The institution name is read
               // from the view that onCreateView filled from key_auth_institution.
               String authCode = AppPrefs.getPrefs(attachedContext).getString("key_auth_code",null);
               String institutionName = String.valueOf(institutionView.getText()).trim();
               String username = String.valueOf(usernameInput.getText()).trim();
               String firstname = String.valueOf(firstNameInput.getText()).trim();
               String lastname = String.valueOf(lastNameInput.getText()).trim();
               // Trimming drops leading and trailing spaces from the password before it is sent.
               String password = String.valueOf(passwordInput.getText()).trim();
               String email = String.valueOf(emailInput.getText()).trim();
               String nickname = null;
               String institutionRef = String.valueOf(institutionRefInput.getText()).trim();

               // The return value is not kept; this call comes before the reads of
               // ApiClient.appContext below.
               ApiClient.getInstance(getActivity());
               // Carries this fragment, the institution name and the username. Both listeners of
               // the request get this same instance.
               ProfileUpdateCallback registerRequest = new ProfileUpdateCallback(RegisterFragment.this, institutionName, username);

               // Request parameters for the user registration call
               HashMap<String, String> params = new HashMap<>();
               params.put("authcode", authCode);
               params.put("institution", institutionName);
               params.put("first_name", firstname);
               params.put("last_name", lastname);
               if (!TextUtils.isEmpty(nickname))
               {
                  params.put("nickname", nickname);
               }
               params.put("username", username);
               params.put("email", email);
               params.put("password", password);
               // The institution reference is optional and is sent only when it still has text
               // after trimming.
               if (!TextUtils.isEmpty(institutionRef))
               {
                  params.put("institution_ref", institutionRef);
               }
               params.put("udid", DeviceUtils.getUdid(ApiClient.appContext));

               // The logged copy has the auth code and password removed, while the map that is
               // sent keeps both.
               HashMap<String, String> loggedParams = new HashMap<>(params);
               loggedParams.remove("authcode");
               loggedParams.remove("password");
               Logger.debug(ApiClient.TAG, "sent params are" + loggedParams.toString());

               // RegisterResponseListener and RegisterErrorListener both route their outcome to
               // the same ProfileUpdateCallback.
               JsonParamsRequest request = new JsonParamsRequest("https://api.app-backend.example/register_user", params,
                     new RegisterResponseListener(registerRequest), new RegisterErrorListener(registerRequest));
               // Queuing returns at once, so onClick ends here and the outcome arrives later
               // through the listeners.
               RequestQueueHolder.getInstance(ApiClient.appContext).addToRequestQueue(request);
            }
         }
      });

      avatarView.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            // On a device without a camera, no source dialog opens and a tap on the avatar does
            // nothing.
            if (BitmapUtils.hasCamera(getActivity()))
            {
               showImageSourceDialog();
            }
         }
      });

      // When no institution is stored, the view is given null text and shows nothing.
      institutionView.setText(AppPrefs.getPrefs(getActivity()).getString("key_auth_institution",null));

      View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener()
      {
         @Override
         public void onFocusChange(View v, boolean hasFocus)
         {
            // Hides the keyboard only when the view losing focus leaves none of the seven form
            // fields focused, such as after avatarContainer takes focus.
            if (!hasFocus && !usernameInput.hasFocus() && !firstNameInput.hasFocus() && !lastNameInput.hasFocus() && !emailInput.hasFocus() && !passwordInput.hasFocus() && !confirmPasswordInput.hasFocus() && !institutionRefInput.hasFocus())
            {
               AppUtils.hideSoftKeyboard(v);
            }
         }
      };

      // Shared by all seven inputs; every edit only re-evaluates the submit button.
      TextWatcher textWatcher = new TextWatcher()
      {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after)
         {

         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count)
         {

         }

         @Override
         public void afterTextChanged(Editable s)
         {
            updateSubmitState();
         }
      };

      // Runs on the password field in addition to the shared watcher. It records the text and
      // length for the confirmation check and redraws the strength bar and label.
      final TextWatcher pwMeter = new TextWatcher()
      {
         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count)
         {
            passwordText = String.valueOf(s);
            passwordLength = passwordText.length();

            // Each keystroke measures the whole password again.
            strength = zxcvbn.measure(passwordText);

            int score = strength.getScore();

            // Scores run from 0 to 4, and each sets a progress value, a bar tint and a colored
            // label: 0 gives 5, 1 gives 25, 2 gives 50, 3 gives 75 and 4 gives 100. Any other
            // score returns without touching the label's visibility.
            switch (score)
            {
               case 0:
                  // An emptied field also scores 0. This branch hides both bar and label and
                  // returns early, so a blank password shows no rating.
                  if (passwordInput.getText() != null && passwordInput.getText().length() == 0)
                  {
                     strengthBar.setVisibility(View.GONE);
                     strengthLabel.setVisibility(View.GONE);

                     return;
                  }
                  strengthBar.setProgress(5);

                  strengthDrawable = (LayerDrawable) strengthBar.getProgressDrawable();
                  PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.strength_very_weak), PorterDuff.Mode.SRC_IN);

                  // Only the third layer of the progress drawable is tinted. SRC_IN keeps that
                  // layer's shape and replaces its color.
                  strengthDrawable.getDrawable(2).setColorFilter(porterDuffColorFilter);

                  strengthLabel.setText("Very Weak");
                  strengthLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.strength_very_weak));

                  strengthBar.setVisibility(View.VISIBLE);

                  break;
               case 1:
                  strengthBar.setProgress(25);

                  strengthDrawable = (LayerDrawable) strengthBar.getProgressDrawable();
                  porterDuffColorFilter = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.strength_weak), PorterDuff.Mode.SRC_IN);

                  strengthDrawable.getDrawable(2).setColorFilter(porterDuffColorFilter);

                  strengthLabel.setText("Weak");
                  strengthLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.strength_weak));

                  strengthBar.setVisibility(View.VISIBLE);

                  break;
               case 2:
                  strengthBar.setProgress(50);

                  strengthDrawable = (LayerDrawable) strengthBar.getProgressDrawable();
                  porterDuffColorFilter = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.strength_average), PorterDuff.Mode.SRC_IN);

                  strengthDrawable.getDrawable(2).setColorFilter(porterDuffColorFilter);

                  strengthLabel.setText("Average");
                  strengthLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.strength_average));

                  strengthBar.setVisibility(View.VISIBLE);
                  break;
               case 3:
                  strengthBar.setProgress(75);

                  strengthDrawable = (LayerDrawable) strengthBar.getProgressDrawable();
                  porterDuffColorFilter = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.strength_strong), PorterDuff.Mode.SRC_IN);

                  strengthDrawable.getDrawable(2).setColorFilter(porterDuffColorFilter);

                  strengthLabel.setText("Strong");
                  strengthLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.strength_strong));

                  strengthBar.setVisibility(View.VISIBLE);
                  break;
               case 4:
                  strengthBar.setProgress(100);

                  strengthDrawable = (LayerDrawable) strengthBar.getProgressDrawable();
                  porterDuffColorFilter = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.strength_very_strong), PorterDuff.Mode.SRC_IN);

                  strengthDrawable.getDrawable(2).setColorFilter(porterDuffColorFilter);

                  strengthLabel.setText("Very Strong");
                  strengthLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.strength_very_strong));

                  strengthBar.setVisibility(View.VISIBLE);
                  break;
               default:
                  return;
            }

            // Reached from each of the five scored cases, after the bar was made visible.
            strengthLabel.setVisibility(View.VISIBLE);
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after)
         {

         }

         @Override
         public void afterTextChanged(Editable s)
         {
            updateSubmitState();
         }
      };

      // Runs only on edits to the confirmation field and uses the password text and length last
      // recorded by the password watcher. Changing the password afterwards does not re-run this
      // check.
      TextWatcher matchWatcher = new TextWatcher()
      {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after)
         {

         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count)
         {
            // A mismatch is flagged only once the confirmation is at least as long as the
            // password, so partial entries show no error. For example, with password abc, ab shows
            // nothing, abd shows the error and abc clears it.
            if (passwordLength > 0 && passwordLength <= s.length())
            {
               if (!passwordText.equals(String.valueOf(s)))
               {
                  confirmPasswordLayout.setError("The passwords entered don't match");
               }
               else
               {
                  confirmPasswordLayout.setError(null);
               }
            }
            else
            {
               confirmPasswordLayout.setError(null);
            }
         }

         @Override
         public void afterTextChanged(Editable s)
         {
            updateSubmitState();
         }
      };

      usernameInput.setOnFocusChangeListener(onFocusChangeListener);
      usernameInput.addTextChangedListener(textWatcher);

      firstNameInput.setOnFocusChangeListener(onFocusChangeListener);
      firstNameInput.addTextChangedListener(textWatcher);

      lastNameInput.setOnFocusChangeListener(onFocusChangeListener);
      lastNameInput.addTextChangedListener(textWatcher);

      emailInput.setOnFocusChangeListener(onFocusChangeListener);
      emailInput.addTextChangedListener(textWatcher);

      passwordInput.setOnFocusChangeListener(onFocusChangeListener);
      passwordInput.addTextChangedListener(textWatcher);

      confirmPasswordInput.setOnFocusChangeListener(onFocusChangeListener);
      confirmPasswordInput.addTextChangedListener(textWatcher);

      institutionRefInput.setOnFocusChangeListener(onFocusChangeListener);
      institutionRefInput.addTextChangedListener(textWatcher);

      // Added after the shared watcher, so each password edit updates the submit state and the
      // strength meter.
      passwordInput.addTextChangedListener(pwMeter);

      // The confirmation field likewise runs both the shared watcher and the match check.
      confirmPasswordInput.addTextChangedListener(matchWatcher);

      // Tapping the avatar area hides the keyboard and moves focus there, so no form field keeps
      // focus.
      avatarContainer.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            AppUtils.hideSoftKeyboard(v);

            avatarContainer.requestFocus();
         }
      });

      // Sets the starting button state from the current texts; with empty fields the button starts
      // disabled.
      updateSubmitState();

      return registerLayout;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
   }

   @Override
   public final void handleCropResult(Intent data, int imageId)
   {
      super.handleCropResult(data, imageId);
   }

   /**
    * Decodes the file at the uri's path and shows the result in the avatar view.
    */
   @Override
   public final void onImageReady(Uri uri)
   {
      try
      {
         BitmapFactory.Options options = new BitmapFactory.Options();

         // Decodes at one eighth of the width and height, so a 4000x3000 image becomes about
         // 500x375, which keeps the preview bitmap small.
         options.inSampleSize = 8;

         Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath(), options);

         avatarView.setImageBitmap(bitmap);
      }
      catch (NullPointerException e)
      {
         // A null uri throws before decoding and ends here, leaving the avatar unchanged.
         e.printStackTrace();
      }
   }

   @Override
   public final void uploadImage(Uri uri)
   {
      // Records that a photo was chosen, then shows it through onImageReady.
      photoSelected = true;

      onImageReady(uri);
   }

   /**
    * Enables submit only when username, first name, last name, email, password and confirmation
    * all hold text; the institution reference is optional. Runs at setup and after every edit to
    * any of the seven fields.
    */
   public final void updateSubmitState()
   {
      if (!TextUtils.isEmpty(String.valueOf(usernameInput.getText())) && !TextUtils.isEmpty(String.valueOf(firstNameInput.getText())) && !TextUtils.isEmpty(String.valueOf(lastNameInput.getText())) && !TextUtils.isEmpty(String.valueOf(emailInput.getText())) && !TextUtils.isEmpty(String.valueOf(passwordInput.getText())) && !TextUtils.isEmpty(String.valueOf(confirmPasswordInput.getText())))
      {
         submitButton.setEnabled(true);
      }
      else
      {
         submitButton.setEnabled(false);
      }
   }
}
