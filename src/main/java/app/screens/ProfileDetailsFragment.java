/*
 * Profile details screen where gender, date of birth, phone and Skype name are all optional.
 * Gender and date of birth are kept in fields set by the spinner and date picker, while phone and
 * Skype are read from their text fields; each change re-runs updateSubmitButton, which enables
 * submit only when hasAnyInput finds something. Submitting posts only the non-empty values, with
 * an ActivityFinishCallback wrapped by the success and error listeners. The locale, read once in
 * onCreate, decides whether the date is shown month-first or day-first.
 */
package app.screens;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import hirondelle.date4j.DateTime;
import android.widget.EditText;
import android.widget.Spinner;

import app.form.ChoiceArrayAdapter;
import app.dialog2.DatePickerDialogFragment;
import app.helpers.AppUtils;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.api.ProfileErrorCallback;
import com.zalmevia.socrates.api.RegisterProfileListener;
import app.network.JsonPostRequest;
import app.network.RequestQueueHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Lets the user fill in optional profile details and submit them
 */
public class ProfileDetailsFragment extends BaseFragment {

    /**
     * Index handed to ChoiceArrayAdapter with the choices; in the spinner listener, position 0
     * means no gender is chosen.
     */
    public static final int DEFAULT_INDEX = 0;

    public ViewGroup container;
    public Spinner genderSpinner;

    public EditText dobField;
    public EditText phoneField;
    public EditText skypeField;
    public Button submitButton;


    /**
     * Stored as yyyy-MM-dd for the request, separate from the locale-formatted text shown in
     * dobField; null until a date is picked.
     */
    public String dateOfBirth;
    /**
     * Holds "M", "F", "N" or null, matching the spinner position.
     */
    public String gender;
    public String locale;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Locale l = null;
        // Resources.getSystem gives the device configuration rather than the app's; from API 24
        // the first entry of the locale list is used, while older versions read the single locale
        // field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            l = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else{
            l = Resources.getSystem().getConfiguration().locale;
        }
        // Later checks compare only against the exact value "en_US", so "en_GB" or plain "en"
        // gives day-first dates.
        locale = l.toString();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        this.container = (ViewGroup)view.findViewById(R.id.activity_container);
        genderSpinner = (Spinner) view.findViewById(R.id.txtGender);
        phoneField = (EditText)view.findViewById(R.id.txtPhone);
        skypeField = (EditText)view.findViewById(R.id.txtSkype);
        dobField = (EditText)view.findViewById(R.id.txtDob);
        submitButton = (Button)view.findViewById(R.id.submit_btn);

        AppUtils.applyFont(phoneField, getString(R.string.default_font));
        AppUtils.applyFont(skypeField, getString(R.string.default_font));
        AppUtils.applyFont(dobField, getString(R.string.default_font));

        // The order of this array must match the switch in onItemSelected, where positions 0 to 3
        // map to null, M, F and N.
        String[] choices = getResources().getStringArray(R.array.genders);

        ArrayList<String> itemsList = new ArrayList<String>(Arrays.asList(choices));
        int spinnerItemLayout = R.layout.spinner_item;
        ChoiceArrayAdapter adapter = new ChoiceArrayAdapter(getActivity(), spinnerItemLayout, itemsList, DEFAULT_INDEX);
        genderSpinner.setAdapter(adapter);

        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
                // A position above 3 leaves gender unchanged, since the switch has no default.
                switch(index) {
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
                updateSubmitButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // Shared by the phone and Skype fields; the date field gets its own focus listener further
        // down.
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, final boolean hasFocus) {
                updateSubmitButton();

                // Hide the keyboard once none of the fields has focus
                if (!hasFocus && !phoneField.hasFocus() && !skypeField.hasFocus() && !dobField.hasFocus()) {
                    AppUtils.hideKeyboard(view);
                }
            }
        };

        phoneField.setOnFocusChangeListener(focusChangeListener);
        skypeField.setOnFocusChangeListener(focusChangeListener);
        // FieldTouchListener passes the touch to the view and hides the keyboard, so the tap can
        // still focus the field and trigger its picker-opening focus listener.
        dobField.setOnTouchListener(new FieldTouchListener());

        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Calendar.set with year, month and day keeps the current time of day; monthOfYear
                // is zero-based, as in both DatePicker and Calendar.
                Calendar myCalendar = Calendar.getInstance();

                // Save date string in required format
                myCalendar.set(year, monthOfYear, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.UK);
                // For example, picking 5 March 1990 stores "1990-03-05"; the fixed Locale.UK keeps
                // the stored string independent of the device language.
                ProfileDetailsFragment.this.dateOfBirth = sdf.format(myCalendar.getTime());

                // Update text field in locale format
                if (locale.equals("en_US")) {
                    myFormat = "MM-dd-yyyy";
                    // The same date shows as "03-05-1990" for en_US and "05-03-1990" otherwise.
                    sdf = new SimpleDateFormat(myFormat, Locale.US);
                } else {
                    myFormat = "dd-MM-yyyy";
                    sdf = new SimpleDateFormat(myFormat, Locale.UK);
                }
                dobField.setText(sdf.format(myCalendar.getTime()));
                // Moving focus to the container takes it off dobField, so touching the field again
                // later fires a new focus gain and reopens the picker.
                ProfileDetailsFragment.this.container.requestFocus();
                updateSubmitButton();
            }
        };

        final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing without picking also takes focus off dobField, for the same reason.
                ProfileDetailsFragment.this.container.requestFocus();
            }
        };

        dobField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                 if(b) {
                     // The picker starts from now; when the field already holds text, the
                     // arguments set below carry that date instead.
                     DatePickerDialogFragment datePickerFragment = DatePickerDialogFragment.newInstance(DateTime.now(TimeZone.getDefault()));
                     datePickerFragment.dateSetListener = dateSetListener;
                     datePickerFragment.dismissListener = dismissListener;

                     // Preselect the date already entered
                         if(!TextUtils.isEmpty(dobField.getText())) {
                             Bundle bundle = new Bundle();
                             String text = dobField.getText().toString();
                             SimpleDateFormat sdfInput;
                             // The text is parsed with the same locale rule used to display it in
                             // onDateSet, so the two must stay in step.
                             if(locale.equals("en_US")){
                                 sdfInput = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                             } else {
                                 sdfInput = new SimpleDateFormat("dd-MM-yyyy", Locale.UK);
                             }

                             // Insert result in the required format
                             SimpleDateFormat sdfOutput = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
                             // If the text cannot be parsed, the stack trace is printed and this
                             // default is sent as the date.
                             String date = "1900-01-01";
                             try {
                                 date = sdfOutput.format(sdfInput.parse(text));
                             } catch (ParseException e) {
                                 e.printStackTrace();
                             }

                             // Limit the picker's maximum date
                             bundle.putString("max_date", new DateTime(DateTime.today(TimeZone.getDefault()).toString()).toString());
                             bundle.putString("date", date);
                             datePickerFragment.setArguments(bundle);
                         }
                     datePickerFragment.show(ProfileDetailsFragment.this.getActivity().getSupportFragmentManager(), "fragment_datepickerdialog");
                 }
            }
        });

        // Phone and Skype re-check the button on every edit; gender and date do so from their own
        // listeners.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();
            }
        };

        phoneField.addTextChangedListener(textWatcher);
        skypeField.addTextChangedListener(textWatcher);

        // Sets the state before any listener has fired; with nothing entered, submit starts
        // disabled.
        updateSubmitButton();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(hasAnyInput()) {
                    ApiClient api =  ApiClient.getInstance(getActivity());
                    String gender = ProfileDetailsFragment.this.gender;
                    String dob = ProfileDetailsFragment.this.dateOfBirth;
                    String phone = phoneField.getText().toString();
                    String skype = skypeField.getText().toString();
                    // The same callback goes to both the success and error listeners, so either
                    // outcome reaches this fragment through it.
                    ActivityFinishCallback listener = new ActivityFinishCallback(ProfileDetailsFragment.this);

                    // Only send the fields that were filled in
                    HashMap<String, String> params = new HashMap<>();
                    // TextUtils.isEmpty treats null as empty, so an unset gender or date is left
                    // out; for example, entering only a phone number sends just the phone
                    // parameter.
                    if (!TextUtils.isEmpty(gender)) {
                        params.put("gender", gender);
                    }
                    if (!TextUtils.isEmpty(dob)) {
                        params.put("dob", dob);
                    }
                    if (!TextUtils.isEmpty(phone)) {
                        params.put("phone", phone);
                    }
                    if (!TextUtils.isEmpty(skype)) {
                        params.put("skype", skype);
                    }
                    // RegisterProfileListener still receives all four raw values, including the
                    // empty or null ones left out of params.
                    JsonPostRequest request = new JsonPostRequest(ApiClient.appContext,
                            "https://api.example/register_user_profile", params,
                            new RegisterProfileListener(api, gender, dob, phone, skype, listener),
                            new ProfileErrorCallback(listener));
                    // The request is added to the shared queue, so the click returns at once and
                    // the outcome arrives later through the listeners.
                    RequestQueueHolder.getInstance(ApiClient.appContext).addToRequestQueue(request);
                }
            }
        });

        this.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        return view;
    }

    /**
     * Gender and date count when non-null, since only the spinner and picker set them; phone and
     * Skype count only when their text is non-empty.
     */
    public final boolean hasAnyInput() {
        String phone = phoneField.getText().toString();
        String skype = skypeField.getText().toString();
        return (dateOfBirth != null || gender != null || !TextUtils.isEmpty(phone) || !TextUtils.isEmpty(skype));
    }

    /**
     * Called from each listener that can change input, so the button follows hasAnyInput.
     */
    public final void updateSubmitButton() {
        submitButton.setEnabled(hasAnyInput());
    }
}
