package app.audio.player;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.t_2;

import app.helpers.ShareHelper;
import logging.Logger;
import app.storage.ui.CalendarEventAdapter;
import app.ui2.DialogHelper;
import com.zalmevia.socrates.CalendarSearchActivity;
import com.zalmevia.socrates.HomeActivity2;

/**
 * One callback type serves several owners, and each method casts owner to a different class. An
 * instance built for one owner may only be used through the method that matches that owner.
 */
public final class SignOutCallbacks implements t_2, SearchView.l_2, androidx.activity.result.b_2, k2.p_2.a_2 {
    public final Object owner;

    @Override
    public final void a(Object obj) {
        HomeActivity2 homeActivity2 = (HomeActivity2) this.owner;
        androidx.activity.result.a_2 result = (androidx.activity.result.a_2) obj;
        String str = HomeActivity2.LOG_TAG4;
        homeActivity2.getClass();
        int resultCode = result.e;
        // Both -1 and 0 count as a finished sign-out. Any other result code is ignored.
        if (resultCode == -1 || resultCode == 0) {
            Logger.debug(HomeActivity2.LOG_TAG4, "Sign out successful");
            // always ends in a NullPointerException
            throw null;
        }
    }

    @Override
    public final void b() {
        CalendarSearchActivity calendarSearchActivity = (CalendarSearchActivity) this.owner;
        CalendarEventAdapter calendarEventAdapter = calendarSearchActivity.listFragment.adapter;
        if (calendarEventAdapter != null) {
            new CalendarEventAdapter.EventFilter(calendarEventAdapter).filter(null);
        }
        // 0 is View.VISIBLE. It is set whether or not the list has an adapter.
        calendarSearchActivity.imageView.setVisibility(0);
    }

    public SignOutCallbacks(Object obj) {
        this.owner = obj;
    }

    @Override
    public final void c(k2.t_2 error) {
        Context context = (Activity) this.owner;
        String str = ShareHelper.TAG;
        androidx.fragment.app.t_2 activity = (androidx.fragment.app.t_2) context;
        // Open dialogs are dismissed first, so the message dialog is not stacked on top of another
        // one.
        DialogHelper.dismissDialogs(activity);
        DialogHelper.showMessageDialog(activity, 302, context.getString(2131820596), context.getString(2131820595), context.getResources().getString(2131820759));
    }

    @Override
    public final void d(Object obj) {
        ((MusicPlayerFragment) this.owner).seekBar.setMax((Integer) obj);
    }
}
