/*
 * Handles selections on the security options screen and the result of setting a PIN. Each selected
 * item's type code maps to an AuthMethod, which either starts the password, PIN or voice enrolment
 * screen or shows an alert for two-factor. A PIN confirmed by the set-PIN screen is sent to the
 * server with a timestamp. Start and stop are reported through AppUtils.
 */
package com.zalmevia.socrates;

import app.screens.SettingsFragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.callbacks.ErrorResultCallback;
import app.menu.ActionMenuItem;
import app.model2.AuthMethod;
import app.text.TypeUtils;
import app.ui2.DialogHelper;

import com.zalmevia.socrates.api.ApiClient;

import logging.Logger;
import util.LogUtils;
import app.helpers.AppUtils;

public class SecurityOptionsActivity extends HomeActivity implements SettingsFragment.SettingSelectedListener {

    public static final String TAG = LogUtils.tag(SecurityOptionsActivity.class, new StringBuilder("Socrates::"));

    public ImageView iconView;


    @Override
    public final void onSettingSelected(ActionMenuItem item) {

        int type = item.type;
        // The item's numeric type is translated to an AuthMethod through the byCode lookup before
        // switching.
        AuthMethod authMethod = AuthMethod.byCode.get(type);
        switch (authMethod) {

            case Password:
                startActivity(new Intent(SecurityOptionsActivity.this, UpdatePasswordActivity.class));
                break;

            case Pin:
                Intent intent = new Intent(SecurityOptionsActivity.this, SetPinActivity_.class);
                // Only the PIN screen is started for a result, because its confirmed PIN must be
                // sent to the server afterwards.
                startActivityForResult(intent, REQUEST_CODE_SET_PIN);
                break;

            case VoiceRegistration:
                startActivity(new Intent(SecurityOptionsActivity.this, VoiceEnrolmentActivity.class));
                break;

            case TwoFactor:
                Resources res = getResources();
                String window_title = res.getString(R.string.window_title_2fa);
                String lust_credits_msg = res.getString(R.string.lust_credits_msg);
                String lets_go = res.getString(R.string.lets_go);
                // Two-factor opens no screen; it only shows an alert with request code 2000.
                DialogHelper.showAlertWithButton(this,
                        2000,window_title,lust_credits_msg,lets_go);
                break;
            default:
                break;

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.trackCreate(SecurityOptionsActivity.this);
    }

    /**
     * Request code pairing the set-PIN launch with its result in onActivityResult.
     */
    private static final int REQUEST_CODE_SET_PIN = 101;


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_SET_PIN){
            if(resultCode != RESULT_CANCELED) {
                // Only RESULT_OK sends a PIN; other codes are ignored.
                if (resultCode == RESULT_OK) {
                    String pin = data.getStringExtra("pin_confirmed_by_user");
                    long timestamp = TypeUtils.currentTimestamp();
                    // ErrorResultCallback receives this activity as its argument.
                    ApiClient.getInstance(SecurityOptionsActivity.this).updateUserPin(pin, timestamp, true, new ErrorResultCallback(this));
                    String methodStatus = "PIN set";
                    // Logged once the update is requested, without waiting for the server's
                    // answer.
                    Logger.info(TAG, methodStatus);
                }
            }
        }
    }

    @Override
    public final void onStart(){
        super.onStart();
        AppUtils.trackStart(SecurityOptionsActivity.this);
    }

    @Override
    public final void onStop(){
        super.onStop();
        AppUtils.trackStop(SecurityOptionsActivity.this);
    }

    public Toolbar toolbar;
}
