/*
 * Lets a user edit the locally stored profile and post the changes to the server. onAttach opens a
 * Realm handle and onCreate records the system locale tag. onCreateView binds the inputs and calls
 * loadProfile, which fills the form from the stored UserProfile, applies field locks from its
 * config, loads the avatar and binds the buttons; the listeners are attached after that. Edits,
 * focus changes, spinner picks and image or options results call updateSaveButton, which reruns
 * hasValidChanges to copy the inputs into the form-value fields and compare them with the stored
 * profile. Saving posts those values; finishEditing reloads the form, dismisses the progress
 * dialog and closes the activity.
 */
package app.screens;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalmevia.nfxutils.ui.views.CircleImageView;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.UpdatePasswordActivity;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.api.ConnectionErrorHandler;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.api.UpdateProfileResponseHandler;
import com.zalmevia.socrates.realm.models.UserProfile;
import com.zalmevia.socrates.util.NUtil;
import com.nulabinc.zxcvbn.Strength;
import com.nulabinc.zxcvbn.Zxcvbn;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.callbacks.ProfileClickListener;
import androidx.core.content.res.ResourcesCompat;
import app.util.NetworkUtils;
import hirondelle.date4j.DateTime;
import app.db.RealmUtil;
import app.dialog2.DatePickerDialogFragment;
import app.form.ChoiceArrayAdapter;
import logging.Logger;
import util.LogUtils;
import app.network.JsonPostRequest;
import app.network.RequestQueueHolder;
import app.ui2.BitmapUtils;
import app.ui2.DialogHelper;
import app.helpers.AppUtils;

import io.realm.Realm;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  A simple {@link Fragment} subclass.
 */
public class EditProfileFragment extends PhotoPickerFragment {

    /**
     * Tag passed to every Logger call in this fragment.
     */
    public static String logTag = LogUtils.tag(EditProfileFragment.class, new StringBuilder("Socrates::"));

    //UI Components
    public ViewGroup rootLayout;
    public EditText firstNameInput;
    public EditText lastNameInput;
    public CircleImageView avatarView;
    public TextView avatarPlaceholder;
    public EditText usernameInput;
    public EditText emailInput;
    public TextInputLayout passwordLayout;
    public TextInputEditText passwordInput;
    public TextInputLayout confirmPasswordLayout;
    public TextInputEditText confirmPasswordInput;
    public ProgressBar strengthBar;
    public TextView strengthLabel;
    public EditText institutionInput;
    public EditText phoneInput;
    public EditText skypeInput;
    public EditText birthDateInput;
    public Spinner genderSpinner;
    public Button optionsButton;
    public Button changePasswordButton;
    public Button saveButton;

    //Data Components
    public UserProfile userProfile;
    /**
     * Reset and recomputed on each hasValidChanges run; true when a required field is empty, the
     * email fails its pattern, or the two password fields differ.
     */
    public boolean hasErrors = false;
    /**
     * Set once an avatar is cropped or picked and not cleared here, so from then on the form
     * always counts as changed.
     */
    public boolean imageChanged;

    //Form values
    public String username;
    public String firstName;
    public String lastName;
    public String email;
    public String newPassword;
    public String institutionRef;
    /**
     * Held as yyyy-MM-dd whatever display pattern birthDateInput uses.
     */
    public String birthDate;
    /**
     * One of null, M, F or N, matching spinner positions 0 to 3.
     */
    public String gender;
    public String phone;
    public String skype;

    //Password Strength Values
    public String passwordText;
    public int passwordLength;
    public Strength passwordStrength;
    public LayerDrawable strengthDrawable;

    //Security value holder
    public boolean passwordsMatch;

    /* Profile options */
    public String options;
    public String optionsSchema;
    /**
     * Set by an OK options result and cleared by a cancelled one; updateSaveButton enables saving
     * on this flag even when hasValidChanges fails.
     */
    public boolean optionsChanged = false;

    /* Device locale for date formatting */
    public String localeTag;

    //Realm instance
    public Realm realm;

    /**
     * The framework recreates fragments through the no-argument constructor, so state must come
     * from arguments or lifecycle calls, never from here.
     */
    public EditProfileFragment() {
        //Must have no params
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        RealmUtil realmUtil = RealmUtil.getInstance();
        realm = RealmUtil.getRealm(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String localeTAG;

        // API 24 added a locale list, so newer devices take its first entry and older ones read
        // the single locale field; both read the system configuration, not the app's.
        if (Build.VERSION.SDK_INT >= 24) {
            localeTAG = Resources.getSystem().getConfiguration().getLocales().get(0).toString();
        } else {
            localeTAG = Resources.getSystem().getConfiguration().locale.toString();
        }

        this.localeTag = localeTAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_edit_profile, container, false);

        rootLayout = root.findViewById(R.id.fragment_profile_edit_layout);
        firstNameInput = root.findViewById(R.id.first_name_input);
        lastNameInput = root.findViewById(R.id.last_name_input);
        avatarView = root.findViewById(R.id.avatar_image);
        avatarPlaceholder = root.findViewById(R.id.avatar_placeholder_textview);
        usernameInput = root.findViewById(R.id.username_input);
        emailInput = root.findViewById(R.id.email_input);
        passwordLayout = root.findViewById(R.id.new_password_input_layout);
        passwordInput = root.findViewById(R.id.new_password_input);
        confirmPasswordLayout = root.findViewById(R.id.confirm_new_password_input_layout);
        confirmPasswordInput = root.findViewById(R.id.confirm_new_password_input);
        TextView hintTextView = root.findViewById(R.id.new_password_hint_label);
        TextView feedbackTextView = root.findViewById(R.id.new_password_feedback_label);
        strengthBar = root.findViewById(R.id.password_strength_bar);
        strengthLabel = root.findViewById(R.id.password_strength_label);
        changePasswordButton = root.findViewById(R.id.change_password_button);
        institutionInput = root.findViewById(R.id.institution_input);
        phoneInput = root.findViewById(R.id.phone_input);
        skypeInput = root.findViewById(R.id.skype_id_input);
        birthDateInput = root.findViewById(R.id.birth_date_input);
        genderSpinner = root.findViewById(R.id.profile_gender_spinner);
        saveButton = root.findViewById(R.id.save_updates_button);

        /* Set input font */
        Typeface tf = ResourcesCompat.getFont(getContext(), R.font.avenir_next_regular);
        // getFont can return null, in which case both password layouts keep their default
        // typeface.
        if(tf != null){
            passwordLayout.setTypeface(tf);
            confirmPasswordLayout.setTypeface(tf);
        }

        //UI Component for Options
        optionsButton = root.findViewById(R.id.item_options);

        // Focusing a field selects all of its text so typing replaces it.
        firstNameInput.setSelectAllOnFocus(true);
        lastNameInput.setSelectAllOnFocus(true);
        usernameInput.setSelectAllOnFocus(true);
        emailInput.setSelectAllOnFocus(true);
        passwordInput.setSelectAllOnFocus(true);
        confirmPasswordInput.setSelectAllOnFocus(true);
        institutionInput.setSelectAllOnFocus(true);
        phoneInput.setSelectAllOnFocus(true);
        skypeInput.setSelectAllOnFocus(true);
        birthDateInput.setSelectAllOnFocus(true);

        // Spinner positions follow the order of this array, and both the selection listener and
        // loadProfile map position 0 to no gender and 1, 2, 3 to M, F, N.
        String[] choices = getResources().getStringArray(R.array.array_choice_gender);
        ArrayList<String> choiceList = new ArrayList<>(Arrays.asList(choices));

        ChoiceArrayAdapter spinnerArrayAdaper = new ChoiceArrayAdapter(getActivity(), R.layout.spinner_item, choiceList, 0);
        genderSpinner.setAdapter(spinnerArrayAdaper);
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //On selecting a spinner item
                switch(position) {
                    // hasValidChanges ignores a null gender, so choosing position 0 alone does not
                    // enable saving.
                    case 0:
                        gender = null;
                        break;
                    case 1:
                        gender = "M";
                        break;
                    case 2:
                        gender = "F";
                        break;
                    case 3:
                        gender = "N";
                        break;
                }
                updateSaveButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }

        });

        // The image source dialog opens only when the device reports a camera; otherwise a tap
        // just hides the keyboard.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(view);
                if (BitmapUtils.hasCamera(getActivity()))
                    showImageSourceDialog();
            }
        });

        // Runs after the views are bound but before the text watchers below are added, so filling
        // the inputs from the profile fires none of them.
        loadProfile();

        // When a field loses focus and none of the listed inputs holds it, the keyboard is hidden
        // and focus moves to the root layout; the save button state is refreshed on every focus
        // change either way.
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                updateSaveButton();
                if(!b && !firstNameInput.hasFocus() && !lastNameInput.hasFocus() && !usernameInput.hasFocus() && !emailInput.hasFocus() && !passwordInput.hasFocus() && !confirmPasswordInput.hasFocus() && !institutionInput.hasFocus() && !phoneInput.hasFocus() && !skypeInput.hasFocus() && !birthDateInput.hasFocus()) {
                    AppUtils.hideKeyboard(view);
                    rootLayout.requestFocus();
                }
            }
        };

        firstNameInput.setOnFocusChangeListener(focusChangeListener);
        lastNameInput.setOnFocusChangeListener(focusChangeListener);
        usernameInput.setOnFocusChangeListener(focusChangeListener);
        emailInput.setOnFocusChangeListener(focusChangeListener);
        passwordInput.setOnFocusChangeListener(focusChangeListener);
        confirmPasswordInput.setOnFocusChangeListener(focusChangeListener);
        institutionInput.setOnFocusChangeListener(focusChangeListener);
        phoneInput.setOnFocusChangeListener(focusChangeListener);
        skypeInput.setOnFocusChangeListener(focusChangeListener);

        // birthDateInput gets its own focus listener further down; this touch listener passes the
        // touch on and hides the keyboard that touching it would raise.
        birthDateInput.setOnTouchListener(new KeyboardTouchListener());

        // Tapping empty space in the layout hides the keyboard and pulls focus off the inputs.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(view);
                rootLayout.requestFocus();
            }
        });

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are zero-based, as Calendar.set expects, so month passes
                // through unchanged.
                Calendar cal = Calendar.getInstance();
                cal.set(year, month, day);
                // The stored value uses a fixed yyyy-MM-dd pattern with an explicit locale,
                // independent of the display pattern chosen below.
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
                birthDate = outputFormat.format(cal.getTime());

                SimpleDateFormat sdf;
                // Display is MM-dd-yyyy for en_US and dd-MM-yyyy for any other tag; the focus
                // listener and loadProfile choose the pattern the same way, so text written here
                // parses back there.
                if(localeTag.equals("en_US"))
                    sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                else
                    sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.UK);

                birthDateInput.setText(sdf.format(cal.getTime()));
                // Moving focus off the field lets a later tap regain focus, and the picker opens
                // only on focus gain, so without this a second tap would not reopen it.
                rootLayout.requestFocus();
                updateSaveButton();
            }
        };

        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Same reason as after a date is set: clearing focus lets the next tap reopen the
                // picker.
                rootLayout.requestFocus();
            }
        };

        optionsButton.setOnClickListener(new ProfileClickListener(4, EditProfileFragment.this));

        birthDateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // The picker defaults to today in the device time zone. When the field already
                    // has text, that text is parsed with the display pattern, converted to
                    // yyyy-MM-dd and passed as date, together with the current time as max_date;
                    // with an empty field no arguments are set.
                    DatePickerDialogFragment datePickerDialog = DatePickerDialogFragment.newInstance(DateTime.today(TimeZone.getDefault()));

                    datePickerDialog.dateSetListener = dateSetListener;
                    datePickerDialog.dismissListener = dismissListener;

                    if(!TextUtils.isEmpty(birthDateInput.getText())) {
                        Bundle args = new Bundle();
                        String birthDate = birthDateInput.getText().toString();

                        SimpleDateFormat sdf;
                        if(localeTag.equals("en_US"))
                            sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                        else
                            sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.UK);

                        // Kept as the date argument when the displayed text cannot be parsed; the
                        // parse error is only logged.
                        String strToDt = "1970-01-01";

                        SimpleDateFormat dtToSDF = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
                        try {
                            Date dt = sdf.parse(birthDate);
                            strToDt = dtToSDF.format(dt);
                        } catch (ParseException pe) {
                            Logger.logException(logTag, pe);
                        }

                        DateTime max = new DateTime(DateTime.now(TimeZone.getDefault()).toString());

                        args.putString("date", strToDt);
                        args.putString("max_date", max.toString());

                        datePickerDialog.setArguments(args);
                    }

                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    datePickerDialog.show(fm, "fragment_datepickerdialog");
                }
            }
        });

        /* Set the first TextWatchers for all other inputs */
        TextWatcher ptextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }
        };

        /* TextWatcher for password strength indication and associating password-confirmation */
        final Zxcvbn zxcvbn = new Zxcvbn();
        // Scores each password edit with zxcvbn and maps score 0 to 4 onto bar progress 5, 25, 50,
        // 75 and 100, tinting the third layer of the bar's progress drawable and the label with
        // the matching color.
        TextWatcher strengthTextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                passwordText = String.valueOf(s);
                passwordLength = passwordText.length();

                passwordStrength = zxcvbn.measure(passwordText);

                switch(passwordStrength.getScore()){
                    case 0:
                        // Score 0 covers both an empty field, which hides the bar and label, and a
                        // non-empty weak password, which shows 5 percent and Very Weak.
                        if(passwordInput.getText() != null && passwordInput.getText().length() == 0) {
                            strengthBar.setVisibility(View.GONE);
                            strengthLabel.setVisibility(View.GONE);
                        }else{
                            strengthBar.setProgress(5);
                            strengthDrawable = (LayerDrawable) strengthBar.getProgressDrawable();
                            PorterDuffColorFilter strengthColorFilter = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.veryWeak), PorterDuff.Mode.SRC_IN);
                            strengthDrawable.getDrawable(2).setColorFilter(strengthColorFilter);
                            strengthLabel.setText("Very Weak");
                            strengthLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.veryWeak));
                            strengthBar.setVisibility(View.VISIBLE);
                            strengthLabel.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        strengthBar.setProgress(25);
                        strengthDrawable = (LayerDrawable) strengthBar.getProgressDrawable();
                        PorterDuffColorFilter strengthColorFilter25 = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.weak), PorterDuff.Mode.SRC_IN);
                        strengthDrawable.getDrawable(2).setColorFilter(strengthColorFilter25);
                        strengthLabel.setText("Weak");
                        strengthLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.weak));
                        strengthBar.setVisibility(View.VISIBLE);
                        strengthLabel.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        strengthBar.setProgress(50);
                        strengthDrawable = (LayerDrawable) strengthBar.getProgressDrawable();
                        PorterDuffColorFilter strengthColorFilter50 = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.average), PorterDuff.Mode.SRC_IN);
                        strengthDrawable.getDrawable(2).setColorFilter(strengthColorFilter50);
                        strengthLabel.setText("Average");
                        strengthLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.average));
                        strengthBar.setVisibility(View.VISIBLE);
                        strengthLabel.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        strengthBar.setProgress(75);
                        strengthDrawable = (LayerDrawable) strengthBar.getProgressDrawable();
                        PorterDuffColorFilter strengthColorFilter75 = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.strong), PorterDuff.Mode.SRC_IN);
                        strengthDrawable.getDrawable(2).setColorFilter(strengthColorFilter75);
                        strengthLabel.setText("Strong");
                        strengthLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.strong));
                        strengthBar.setVisibility(View.VISIBLE);
                        strengthLabel.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        strengthBar.setProgress(100);
                        strengthDrawable = (LayerDrawable) strengthBar.getProgressDrawable();
                        PorterDuffColorFilter strengthColorFilter100 = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.veryStrong), PorterDuff.Mode.SRC_IN);
                        strengthDrawable.getDrawable(2).setColorFilter(strengthColorFilter100);
                        strengthLabel.setText("Very Strong");
                        strengthLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.veryStrong));
                        strengthBar.setVisibility(View.VISIBLE);
                        strengthLabel.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }
        };

        TextWatcher cptextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The match is judged only once the confirmation is at least as long as the
                // password: for password abcd, abc shows no error, abcd clears it, and abce or
                // abcde sets it. An empty password clears any error.
                if(passwordLength > 0 && passwordLength <= s.length()) {
                    if(!passwordText.equals(String.valueOf(s))) confirmPasswordLayout.setError("The passwords entered don't match");
                    else confirmPasswordLayout.setError(null);
                }else confirmPasswordLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }
        };

        // Every one of these watchers ends in updateSaveButton, so each keystroke reruns the full
        // validation, which can set field errors while the user is still typing.
        firstNameInput.addTextChangedListener(ptextWatcher);
        lastNameInput.addTextChangedListener(ptextWatcher);
        usernameInput.addTextChangedListener(ptextWatcher);
        emailInput.addTextChangedListener(ptextWatcher);
        passwordInput.addTextChangedListener(ptextWatcher);
        confirmPasswordInput.addTextChangedListener(ptextWatcher);
        institutionInput.addTextChangedListener(ptextWatcher);
        phoneInput.addTextChangedListener(ptextWatcher);
        skypeInput.addTextChangedListener(ptextWatcher);

        // Both password fields now carry two watchers, so updateSaveButton runs twice per edit
        // there; listeners fire in the order added, so ptextWatcher runs before these.
        passwordInput.addTextChangedListener(strengthTextWatcher);
        confirmPasswordInput.addTextChangedListener(cptextWatcher);

        // Sets the initial enabled state from the freshly loaded form.
        updateSaveButton();

        return root;
    }

    /**
     * Everything runs inside one try, so a failure at any step, such as a stored birth date that
     * is not yyyy-MM-dd, skips the steps after it and is only logged, while the finally block
     * still binds the buttons.
     */
    public void loadProfile() {

        try {
            RealmUtil realmUtil = RealmUtil.getInstance();
            userProfile = realmUtil.getUserProfile(realm);

            firstNameInput.setText(userProfile.getFirstName());
            lastNameInput.setText(userProfile.getLastName());
            usernameInput.setText(userProfile.getUsername());
            emailInput.setText(userProfile.getEmail());
            institutionInput.setText(userProfile.getInstitutionRef());

            // Phone and Skype are only written when non-empty, leaving the fields untouched
            // otherwise.
            if (!TextUtils.isEmpty(userProfile.getPhone())) {
                phoneInput.setText(userProfile.getPhone());
            }

            if (!TextUtils.isEmpty(userProfile.getSkype())) {
                skypeInput.setText(userProfile.getSkype());
            }

            // Maps the stored code to a spinner position ignoring case; a null or unknown code
            // selects position 0, while the gender field keeps the stored code as it is.
            gender = userProfile.getGender();
            if(gender != null) {
                if(gender.equalsIgnoreCase("M"))
                    genderSpinner.setSelection(1);
                else if(gender.equalsIgnoreCase("F"))
                    genderSpinner.setSelection(2);
                else if(gender.equalsIgnoreCase("N"))
                    genderSpinner.setSelection(3);
                else
                    genderSpinner.setSelection(0);
            } else {
                genderSpinner.setSelection(0);
            }

            // The stored date must be yyyy-MM-dd; it is kept in birthDate unchanged and shown in
            // the locale-dependent display pattern.
            if(!TextUtils.isEmpty(userProfile.getBirthDate())) {

                birthDate = userProfile.getBirthDate();
                Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).parse(birthDate);

                SimpleDateFormat sdf;
                if(localeTag.equals("en_US"))
                    sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                else
                    sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.UK);

                birthDateInput.setText(sdf.format(date));
            }

            this.options = userProfile.getOptions();
            this.optionsSchema = userProfile.getOptionsSchema();

            // The options button is hidden whenever the profile has no options schema.
            if (this.optionsSchema == null)
                optionsButton.setVisibility(View.GONE);

            try {
                // The profile config may list field keys under locked_profile; each recognised key
                // disables its input and gives it the inactive background, and unknown keys are
                // ignored. Any JSONException here arises before the loop, so malformed config
                // leaves every field editable.
                if (!TextUtils.isEmpty(userProfile.getConfig())) {
                    JSONObject config = new JSONObject(userProfile.getConfig());
                    if(config.has("locked_profile")) {
                        JSONArray lockedProfile = config.getJSONArray("locked_profile");
                        for(int i = 0; i < lockedProfile.length(); i++) {
                            switch((String)lockedProfile.get(i)) {
                                case "institution_ref":
                                    institutionInput.setEnabled(false);
                                    institutionInput.setBackground(ContextCompat.getDrawable(getActivity(), R.color.edittext_inactive));
                                    break;
                                case "dob":
                                    birthDateInput.setEnabled(false);
                                    birthDateInput.setBackground(ContextCompat.getDrawable(getActivity(), R.color.edittext_inactive));
                                    break;
                                case "first_name":
                                    firstNameInput.setEnabled(false);
                                    firstNameInput.setBackground(ContextCompat.getDrawable(getActivity(), R.color.edittext_inactive));
                                    break;
                                case "last_name":
                                    lastNameInput.setEnabled(false);
                                    lastNameInput.setBackground(ContextCompat.getDrawable(getActivity(), R.color.edittext_inactive));
                                    break;
                                case "username":
                                    usernameInput.setEnabled(false);
                                    usernameInput.setBackground(ContextCompat.getDrawable(getActivity(), R.color.edittext_inactive));
                                    break;
                                case "email":
                                    emailInput.setEnabled(false);
                                    emailInput.setBackground(ContextCompat.getDrawable(getActivity(), R.color.edittext_inactive));
                                    break;
                            }
                        }
                    }
                }
            } catch (JSONException je) {
                Logger.logMessage(logTag, je.getMessage());
            }

            loadProfileImage();

        } catch (Exception e) {

            Logger.logException(logTag, e);

        } finally {
            bindButtons();
        }

    }

    /**
     * Fetches the avatar through Glide with session and API key headers. The signature from
     * NetworkUtils joins the cache key, so a new signature forces a fresh download instead of a
     * cached image. On success the placeholder text is hidden; on failure or clearing nothing
     * changes, and exceptions raised while starting the request are dropped.
     */
    public void loadProfileImage() {

        LazyHeaders headers = new LazyHeaders.Builder()
                .addHeader("X-SOCRATES-SESSION", AppPrefs.getSessionId(getActivity()))
                .addHeader("X-API-KEY", NUtil.getNVal("akey"))
                .build();

        GlideUrl gurl = new GlideUrl("https://api.example/get_profile_image", headers);

        String imageSignature = NetworkUtils.getImageSignature(getContext());

        try {
            Glide.with(getActivity()).load(gurl).signature(new ObjectKey(imageSignature))
                .placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.bg_purple)).into(new CustomViewTarget<CircleImageView, Drawable>(avatarView) {

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    view.setImageDrawable(resource);
                    avatarPlaceholder.setVisibility(View.GONE);
                }

                @Override
                protected void onResourceCleared(Drawable placeholder) { }

                @Override
                public void onLoadFailed(Drawable errorDrawable) { }

            });

        } catch (Exception e) { /* Swallow Loading Errors */ }
    }

    /**
     * Called from loadProfile's finally block, so both buttons get their handlers even if loading
     * the profile failed.
     */
    public void bindButtons() {

        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), UpdatePasswordActivity.class);
                startActivity(intent);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rerunning hasValidChanges copies the current inputs into the form fields that
                // the request below is built from.
                if(hasValidChanges()) {

                    DialogHelper.showProgressDialog(getActivity(), getActivity().getResources().getString(R.string.progress_message_updating_profile));

                    ApiClient socratesApi = ApiClient.getInstance(getActivity());

                    String uPassword = null;

                    // The password is sent only when it is non-empty and equals its confirmation.
                    if(passwordsMatch) {
                        uPassword = newPassword;
                    }

                    ShareFileCallback shareFileCallback = new ShareFileCallback(EditProfileFragment.this);

                    /* Optional values are only sent when filled in */
                    String nickname = null;
                    // First name, last name, username, email and institution are always sent;
                    // every other value only when non-empty, so a cleared phone or Skype is left
                    // out of the request.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("first_name", firstName);
                    params.put("last_name", lastName);
                    if (!TextUtils.isEmpty(nickname)) {
                        params.put("nickname", nickname);
                    }
                    params.put("username", username);
                    params.put("email", email);
                    if (!TextUtils.isEmpty(uPassword)) {
                        params.put("password", uPassword);
                    }
                    params.put("institution_ref", institutionRef);
                    if (!TextUtils.isEmpty(gender)) {
                        params.put("gender", gender);
                    }
                    if (!TextUtils.isEmpty(birthDate)) {
                        params.put("dob", birthDate);
                    }
                    if (!TextUtils.isEmpty(skype)) {
                        params.put("skype", skype);
                    }
                    if (!TextUtils.isEmpty(phone)) {
                        params.put("phone", phone);
                    }
                    if (!TextUtils.isEmpty(options)) {
                        params.put("options", options);
                    }

                    // The response handler receives the same values, and both handlers hold a
                    // ShareFileCallback wrapping this fragment; the progress dialog shown above
                    // stays up until something dismisses it, such as finishEditing.
                    JsonPostRequest request = new JsonPostRequest(ApiClient.appContext,
                            "https://api.example/update_user_profile", params,
                            new UpdateProfileResponseHandler(socratesApi, firstName, lastName, username, email, institutionRef, gender, birthDate, phone, skype, options, optionsSchema, shareFileCallback),
                            new ConnectionErrorHandler(shareFileCallback));
                    RequestQueueHolder.getInstance(ApiClient.appContext).add(request);

                }
                else {

                    // Reached when nothing changed or a check failed; field errors already set by
                    // hasValidChanges stay visible under the alert.
                    String message = getString(R.string.toast_message_invalid_user_profile_fields);
                    String title = getString(R.string.dialog_title_oops);
                    NetworkUtils.showAlert(getActivity(), message, title);

                }
            }
        });
    }

    @Override
    public void handleCropResult(Intent data, int resultCode) {

        super.handleCropResult(data, resultCode);
        // The crop result comes from the CROP_IMAGE_EXTRA_RESULT extra and is used only on
        // RESULT_OK.
        final CropImageView.CropResult result = (data != null ? (CropImage.ActivityResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null);

        if (resultCode == Activity.RESULT_OK) {
            Uri tempUri = result.getUri();
            // The flag is set before the refresh so updateSaveButton sees the change and can
            // enable saving.
            imageChanged = true;
            this.onImageReady(tempUri);
            updateSaveButton();
        }
    }

    @Override
    public void onImageReady(Uri resultUri) {

        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 8 decodes one eighth of each dimension, 1/64 of the pixels: a 4000
            // by 3000 image decodes to 500 by 375. A null resultUri throws NullPointerException,
            // which is only logged.
            options.inSampleSize = 8;
            final Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath(), options);

            avatarView.setImageBitmap(bitmap);

        } catch (NullPointerException npe) {
            Logger.logException(logTag, npe);
        }
    }

    @Override
    public void uploadImage(Uri resultUri) {

        imageChanged = true;
        onImageReady(resultUri);
        updateSaveButton();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1003 is handled; an OK result replaces options with the returned
        // string and refreshes saving, while a cancel clears optionsChanged but leaves options as
        // it was.
        if(requestCode == 1003) {
            switch(resultCode) {
                case Activity.RESULT_OK:
                    options = data.getStringExtra("options");
                    optionsChanged = true;
                    updateSaveButton();
                    break;
                case Activity.RESULT_CANCELED:
                    optionsChanged = false;
                    break;
            }
        }
    }

    /**
     * Validates the form and detects changes against userProfile, with side effects: it copies
     * inputs into the form fields, sets field errors and updates hasErrors and passwordsMatch.
     * Text comparisons ignore case, so changing only capitalisation, smith to Smith, is not a
     * change. Returns true only with at least one change and no errors.
     */
    public boolean hasValidChanges(){
        hasErrors = false;
        boolean hasChanges = false;

        firstName = firstNameInput.getText().toString();
        lastName = lastNameInput.getText().toString();
        username = usernameInput.getText().toString();
        email = emailInput.getText().toString();
        institutionRef = institutionInput.getText().toString();
        phone = phoneInput.getText().toString();
        skype = skypeInput.getText().toString();

        // First name, last name and username are required; an empty one sets an error on its own
        // field.
        if(!TextUtils.isEmpty(firstName)) {
            if(!firstName.equalsIgnoreCase(userProfile.getFirstName())) hasChanges = true;
        }else {
            firstNameInput.setError(getResources().getString(R.string.profile_first_name_is_empty));
            hasErrors = true;
        }

        if(!TextUtils.isEmpty(lastName)) {
            if(!lastName.equalsIgnoreCase(userProfile.getLastName())) hasChanges = true;
        }else {
            lastNameInput.setError(getResources().getString(R.string.profile_last_name_is_empty));
            hasErrors = true;
        }

        if(!TextUtils.isEmpty(username)) {
            if(!username.equalsIgnoreCase(userProfile.getUsername())) hasChanges = true;
        }else {
            usernameInput.setError(getResources().getString(R.string.profile_username_is_empty));
            hasErrors = true;
        }

        String originalEmailAddress = userProfile.getEmail();

        if(!TextUtils.isEmpty(email)) {

            String inputEmail = emailInput.getText().toString();
            if(!Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$").matcher(inputEmail).matches()) {
                emailInput.setError(getResources().getString(R.string.profile_invalid_email));
                hasErrors = true;
            }else if (!email.equalsIgnoreCase(originalEmailAddress))
                hasChanges = true;
        }
        else if(originalEmailAddress != null && !email.equalsIgnoreCase(originalEmailAddress))
            hasChanges = true;

        // institutionRef is a non-null string here, so any difference from the stored value
        // counts, clearing included.
        if(institutionRef != null && !institutionRef.equalsIgnoreCase(userProfile.getInstitutionRef())) {
            hasChanges = true;
        }

        // gender and birthDate come from the spinner and the date picker; a null value never
        // counts as a change.
        if(gender != null && !gender.equalsIgnoreCase(userProfile.getGender())) {
            hasChanges = true;
        }

        if(birthDate != null && !birthDate.equalsIgnoreCase(userProfile.getBirthDate())) {
            hasChanges = true;
        }

        // An empty phone counts as a change only when the stored one is non-null and different;
        // Skype below follows the same rule.
        String originalPhone = userProfile.getPhone();
        if(!TextUtils.isEmpty(phone)) {
            if(!phone.equalsIgnoreCase(originalPhone)) hasChanges = true;
        }else if(originalPhone != null && !phone.equalsIgnoreCase(originalPhone)) hasChanges = true;

        String originalSkype = userProfile.getSkype();
        if(!TextUtils.isEmpty(skype)) {
            if(!skype.equalsIgnoreCase(originalSkype)) hasChanges = true;
        }else if(originalSkype != null && !skype.equalsIgnoreCase(originalSkype)) hasChanges = true;

        //Check if password change is needed
        newPassword = String.valueOf(passwordInput.getText());
        if (!TextUtils.isEmpty(newPassword)) {
            if (newPassword.equals(String.valueOf(confirmPasswordInput.getText()))) {
                hasChanges = true;
                passwordsMatch = true;
            } else {
                hasErrors = true;
                passwordsMatch = false;
            }
        }else {
            passwordsMatch = false;
        }

        // Image and options edits count as changes without any field comparison.
        if (imageChanged)
            hasChanges = true;

        if (optionsChanged)
            hasChanges = true;

        return hasChanges && !hasErrors;

    }

    /**
     * Reloads the form from the stored profile, dismisses the progress dialog shown by the save
     * handler and finishes the hosting activity; frag must still be attached, since getActivity is
     * dereferenced.
     */
    public static void finishEditing(EditProfileFragment frag) {

        frag.loadProfile();
        DialogHelper.dismissProgressDialog(frag.getActivity());
        frag.getActivity().finish();

    }

    /**
     * Enabled when hasValidChanges passes or an options result is pending; with optionsChanged set
     * and an empty first name it is still enabled, and a click then shows the invalid-fields
     * alert.
     */
    public void updateSaveButton() {
        if(hasValidChanges() || optionsChanged) this.saveButton.setEnabled(true);
        else this.saveButton.setEnabled(false);
    }

    @Override
    public void onDestroyView() {

        // Closes the Realm handle opened in onAttach before the view goes away.
        if (realm != null) {
            realm.close();
        }

        super.onDestroyView();
    }

}
