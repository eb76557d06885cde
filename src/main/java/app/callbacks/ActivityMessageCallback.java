/*
 * Handler callback that, on message code 1, closes the home activity's progress dialog if one is
 * showing; any other code is ignored.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import app.ui2.DialogHelper;
import com.zalmevia.socrates.HomeActivity2;

public class ActivityMessageCallback
        implements Handler.Callback
{
    private final HomeActivity2 activity;

    public ActivityMessageCallback(HomeActivity2 activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        if(message.what == 1)
        {
            if(DialogHelper.isProgressDialogShowing(activity))
                DialogHelper.dismissProgressDialog(activity);
        }

        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
