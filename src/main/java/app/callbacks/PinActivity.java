/*
 * Full-screen PIN prompt. validatePin reads the field, shows a long toast saying whether the text
 * matches correctPin, and enables the submit button only for non-empty input. Shared listeners are
 * registered in onStart and dropped in onStop. The back button sends the whole task to the
 * background instead of leaving this screen.
 */
package app.callbacks;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalmevia.socrates.R;

import base.AppActivity;
import app.helpers.AppUtils;

public class PinActivity extends AppActivity {
    /**
     * correctPin starts as "0000", and enteredPin keeps the last text read by validatePin.
     */
    public String correctPin = "0000", enteredPin;
    public EditText pinField;
    public ImageView iconView;
    public Button submitButton;

    public final void validatePin() {
        boolean isValid = false;
        enteredPin = pinField.getText().toString();

        // Empty input shows no toast and disables submit. Any non-empty text enables submit,
        // whether or not it matches.
        if (!TextUtils.isEmpty(enteredPin)) {
            isValid = true;

            int toastLength = Toast.LENGTH_LONG;
            if (enteredPin.equals(correctPin)) {
                Toast.makeText(this, "PIN CORRECT", toastLength).show();
            } else {
                Toast.makeText(this, "PIN INCORRECT", toastLength).show();
            }
        }

        if (isValid) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pin);

        AppUtils.initActivity(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        AppUtils.registerListeners(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        AppUtils.unregisterListeners(this);
    }

    @Override
    public final void onBackPressed() {
        moveTaskToBack(true);
    }
}
