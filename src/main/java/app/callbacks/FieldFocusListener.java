/*
 * Focus listener for the help form that hides the keyboard when a field loses focus, unless focus
 * has moved to the subject or message field, so moving between those two keeps it open.
 */
package app.callbacks;

import android.view.View;

import app.helpers.AppUtils;

public class FieldFocusListener implements View.OnFocusChangeListener
{
    private final HelpOptionsActivity helpActivity;

    public FieldFocusListener(HelpOptionsActivity activity)
    {
        helpActivity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        if(!hasFocus)
        {
            if(!helpActivity.messageEdit.hasFocus() &&
                    !helpActivity.subjectEdit.hasFocus())
                    AppUtils.hideKeyboard(view);
        }
    }
}
