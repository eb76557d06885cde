/*
 * Receives the result of the device name and ID update posted by HomeActivity2.refresh and only
 * logs success or failure, without the error type or message.
 */
package com.zalmevia.socrates;

import com.zalmevia.socrates.api.ApiClient;

import logging.Logger;

public final class DeviceUpdateCallback implements ApiClient.Callback<Void> {

    @Override
    public final void onSuccess(Void newWalletData) {
        Logger.i(HomeActivity2.LOG_TAG4, "Device details updated successfully");
    }

    @Override
    public final void onError(ApiClient.ErrorType error, String message) {
        Logger.e(HomeActivity2.LOG_TAG4, "Device details failed to update");
    }
}
