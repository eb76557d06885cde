/*
 * Handles the result of a voice enrolment API call for a VoiceEnrolmentActivity, reading and
 * writing that activity's fields directly. A true success result counts one more attempt and
 * updates the attempt and subtitle text. Any other success result clears stored enrolment data,
 * cancels a notification and shows a success alert. Errors show an alert chosen by error type.
 */
package app.callbacks

import android.app.NotificationManager
import android.content.Context
import app.callbacks.ClearEnrolmentTransaction
import app.db.NotificationDeleteByTypeTask
import app.db.RealmUtil
import app.ui2.DialogHelper
import com.zalmevia.socrates.R
import com.zalmevia.socrates.VoiceEnrolmentActivity
import com.zalmevia.socrates.api.ApiClient as SocratesApi

class EnrolmentCallback(val activity: VoiceEnrolmentActivity) : SocratesApi.Callback<Any?> {


    override fun onSuccess(isEndOfSession: Any?) {
        DialogHelper.dismissProgressDialog(activity)
        // The result is cast to Boolean?, so null takes the else branch and a non-Boolean value
        // throws ClassCastException.
        if ((isEndOfSession as Boolean?) == true) {
            activity.attemptIndex++
            var remainingAttempts = 4 - activity.attemptIndex
            if (remainingAttempts < 1) {
                remainingAttempts = 1
            }

            // Update the remaining attempts message
            activity.remainingAttemptsView?.let {
                // The second format argument is empty for exactly one attempt and "s" otherwise.
                it.text = activity.getString(2131822036).format(remainingAttempts, if (remainingAttempts == 1) "" else "s")
            }

            // Update the sub title message
            if (activity.attemptIndex > 0 && remainingAttempts > 1) {
                activity.subtitleView?.let {
                    it.text = activity.getString(R.string.voice_enrolment_subtitle_retry_message)
                }
                return
            } else if (activity.attemptIndex > 1) {
                activity.subtitleView?.let {
                    it.text = activity.getString(R.string.voice_enrolment_subtitle_last_retry_message)
                }
                return
            }
        } else {
            activity.apply {
                RealmUtil.getInstance()
                val realm = RealmUtil.openRealm(this)
                // Runs ClearEnrolmentTransaction inside a transaction on the realm opened just
                // above.
                realm.executeTransaction(ClearEnrolmentTransaction())

                RealmUtil.getInstance()
                NotificationDeleteByTypeTask(applicationContext, "voice_enrolment")
                val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.cancel(105)

                // This success branch sets the flag to true and onError sets it to false, so the
                // flag follows the latest outcome.
                finishOnDismiss = true
                DialogHelper.showAlertWithButton(
                        this,
                        302,
                        resources.getString(R.string.voice_enrolment_success_title),
                        resources.getString(R.string.voice_enrolment_success_body),
                        resources.getString(R.string.ok_button)
                )
            }
        }
    }

    override fun onError(errorType: SocratesApi.ErrorType, errorMessage: String?) {
        DialogHelper.dismissProgressDialog(activity)
        activity.finishOnDismiss = false
        when (errorType) {
            SocratesApi.ErrorType.NO_INTERNET ->
                DialogHelper.showAlertWithButton(
                        activity,
                        302,
                        activity.resources.getString(R.string.error_title),
                        activity.resources.getString(R.string.no_network_message),
                        activity.resources.getString(R.string.ok_button)
                )

            // Both voice recording errors use errorMessage as the alert body, and other
            // non-network errors get an empty body.
            SocratesApi.ErrorType.LISTEN_VOICE_RECORD_ERROR, SocratesApi.ErrorType.LISTEN_VOICE_ATTEMPT_INSUFFICIENT_LENGTH ->
                DialogHelper.showAlertWithButton(
                        activity,
                        302,
                        activity.resources.getString(R.string.voice_enrolment_error_title),
                        errorMessage,
                        activity.resources.getString(R.string.ok_button)
                )

            else ->
                DialogHelper.showAlertWithButton(
                        activity,
                        302,
                        activity.resources.getString(R.string.voice_enrolment_error_title),
                        "",
                        activity.resources.getString(R.string.ok_button)
                )
        }
    }
}
