/*
 * Builds and shows the bottom sheet of an event's actions when a view is clicked. onClick turns
 * every Action of the event, in list order, into a menu item. Each item carries the action's
 * numeric id, its label, a share icon tinted with the primary item icon colour, and an
 * ActionApplier that runs that action when picked. The sheet is titled with the calendar_actions
 * string.
 */
package app.callbacks;

import android.view.View;

import app.helpers.BottomSheetHelper;
import androidx.core.content.ContextCompat;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.zalmevia.socrates.EventActivity;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.realm.models.Action;
import com.zalmevia.socrates.realm.models.CalendarEvent;

import java.util.ArrayList;

public final class ActionMenuClickListener implements View.OnClickListener {
    public final EventActivity activity;
    public final CalendarEvent event;

    public ActionMenuClickListener(EventActivity activity, CalendarEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public final void onClick(View view) {
        ArrayList<BottomSheetHelper.MenuItem2> actions2 = new ArrayList<>();

        // An event with no actions still shows the sheet, with no items in it.
        for (int i=0; i < event.getActions().size(); i++) {
            Action action = event.getActions().get(i);
            // Action ids are stored as strings and must parse as an int to become the menu item
            // id; for example "12" gives 12.
            int id = Integer.parseInt(action.getId());
            String label = action.getLabel();
            IconicsDrawable mIcon = new IconicsDrawable(activity, FontAwesome.Icon.faw_share);
            mIcon.color(ContextCompat.getColor(activity, R.color.primary_item_icon_color));
            ActionApplier applier = new ActionApplier(activity, event, action);
            BottomSheetHelper.MenuItem2 menuItem2 = new BottomSheetHelper.MenuItem2(id, label, mIcon, applier);
            actions2.add(menuItem2);
        }

        BottomSheetHelper.show(activity, activity.getResources().getString(R.string.calendar_actions), actions2);
    }
}
