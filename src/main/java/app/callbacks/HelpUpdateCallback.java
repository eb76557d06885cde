/*
 * Reports the result of a help request submission. Both paths dismiss the progress dialog first,
 * then show a submitted, queued or failed alert. Each path also records in submitted whether the
 * screen should close when that alert is dismissed.
 */
package app.callbacks;

import app.ui2.DialogHelper;
import com.zalmevia.socrates.HelpActivity_;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.api.ApiClient;

public class HelpUpdateCallback
        implements ApiClient.Callback
{
    private final HelpOptionsActivity helpActivity;

    public HelpUpdateCallback(HelpActivity_ activity)
    {
        helpActivity = activity;
    }

    @Override
    public void onSuccess(Object data)
    {
        DialogHelper.dismissProgressDialog(helpActivity);

        helpActivity.submitted = true;
        // All three alerts use dialog id 302.
        DialogHelper.showAlertWithButton(helpActivity,
                302,
                helpActivity.getResources().getString(
                        R.string.submitted),
                helpActivity.getResources().getString(
                        R.string.help_remediation),
                helpActivity.getResources().getString(
                        R.string.dialog_ok));
    }

    @Override
    public void onError(ApiClient.ErrorType type, String message)
    {
        DialogHelper.dismissProgressDialog(helpActivity);

        // A queued request counts as submitted, so HelpOptionsActivity.onDismiss finishes the
        // screen just as on success.
        if(type == ApiClient.ErrorType.E_QUEUED)
        {
            helpActivity.submitted = true;
            DialogHelper.showAlertWithButton(helpActivity,
                    302,
                    helpActivity.getResources().getString(
                            R.string.queued),
                    helpActivity.getResources().getString(
                            2131821538),
                    helpActivity.getResources().getString(
                            R.string.dialog_ok));
            return;
        }

        // Resetting to false keeps the form open after a failure, even if an earlier attempt had
        // set it; the server's message becomes the alert text.
        helpActivity.submitted = false;
        DialogHelper.showAlertWithButton(helpActivity,
                302,
                helpActivity.getResources().getString(
                        R.string.failed),
                message, helpActivity.getResources().getString(
                        R.string.dialog_ok));
    }
}
