/*
 * Serves four unrelated callbacks through one owner object cast per method. They cover a sign-out
 * activity result for the home screen, closing a calendar search view, a Volley error while
 * sharing, and the player's duration. Which one runs depends on where the instance is registered,
 * so owner must match that registration.
 */
package app.audio.player;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;

import app.helpers.ShareHelper;
import logging.Logger;
import app.storage.ui.CalendarEventAdapter;
import app.ui2.DialogHelper;
import com.zalmevia.socrates.CalendarSearchActivity;
import com.zalmevia.socrates.HomeActivity2;

public final class SignOutCallbacks implements Observer, SearchView.OnCloseListener, androidx.activity.result.ActivityResultCallback, com.android.volley.Response.ErrorListener {
    public final Object owner;

    @Override
    public final void onActivityResult(Object obj) {
        HomeActivity2 homeActivity2 = (HomeActivity2) this.owner;
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) obj;
        String str = HomeActivity2.LOG_TAG4;
        homeActivity2.getClass();
        int resultCode = result.getResultCode();
        if (resultCode == -1 || resultCode == 0) {
            Logger.debug(HomeActivity2.LOG_TAG4, "Sign out successful");
            // always ends in a NullPointerException
            throw null;
        }
    }

    @Override
    public final boolean onClose() {
        // Clears the list filter with a null constraint and shows the image view again. Returning
        // false lets the search view carry on with its default close handling.
        CalendarSearchActivity calendarSearchActivity = (CalendarSearchActivity) this.owner;
        CalendarEventAdapter calendarEventAdapter = calendarSearchActivity.listFragment.adapter;
        if (calendarEventAdapter != null) {
            calendarEventAdapter.getFilter().filter(null);
        }
        calendarSearchActivity.imageView.setVisibility(0);
        return false;
    }

    public SignOutCallbacks(Object obj) {
        this.owner = obj;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        Context context = (Activity) this.owner;
        String str = ShareHelper.TAG;
        androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) context;
        // Dialogs already showing are dismissed before the error message dialog with request code
        // 302 is shown.
        DialogHelper.dismissDialogs(activity);
        DialogHelper.showMessageDialog(activity, 302, context.getString(2131820596), context.getString(2131820595), context.getResources().getString(2131820759));
    }

    /**
     * Registered on the player's duration, which becomes the seek bar maximum so that progress
     * values line up with the player's current position.
     */
    @Override
    public final void onChanged(Object obj) {
        ((MusicPlayerFragment) this.owner).seekBar.setMax((Integer) obj);
    }
}
