/*
 * Shows a long-duration Snackbar with a "Settings" action and forwards its events to the single
 * optional listener held in the field below.
 */
package app.helpers;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.R;
import com.google.android.material.snackbar.Snackbar;

import app.callbacks.ControlClickListener;

public final class SnackbarHelper {
    public interface SnackbarListener {
        void onDismissed();
        void onShown();
        void onAction();
    }

    public SnackbarListener listener;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static SnackbarHelper instance;
    public static SnackbarHelper getInstance(){
        if(SnackbarHelper.instance == null){
            SnackbarHelper.instance = new SnackbarHelper();
        }
        return SnackbarHelper.instance;
    }

    public void showSnackbar(final View view, final String message){
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.setAction("Settings", new ControlClickListener(2, this));
        snackbar.addCallback(new SnackbarCallback(this));
        // Raising the line limit to five lets longer messages wrap instead of being cut short.
        final TextView snackbarText = snackbar.getView().findViewById(R.id.snackbar_text);
        snackbarText.setMaxLines(5);
        snackbar.show();
    }

}
