package app.callbacks;

import app.helpers.PermissionUtil;
import app.helpers.SnackbarHelper;
import com.zalmevia.socrates.CheckinActivity;
import com.zalmevia.socrates.CheckinActivity_;

/**
 * When onAction is called, the app's settings page opens so the user can grant permissions there.
 */
public class CheckinDialogListener
        implements SnackbarHelper.SnackbarListener
{
    private final CheckinActivity activity;

    public CheckinDialogListener(CheckinActivity_ activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAction()
    {
        PermissionUtil.openAppSettings(activity);
    }

    @Override
    public void onShown()
    {
        // Not used
    }

    @Override
    public void onDismissed()
    {
        // Not used
    }
}
