/*
 * Holds one event and the four views that CalendarEventLayout injects; bind copies the event's
 * title, start, end and place into them. The views are null until inflation, so bind runs only
 * after onFinishInflate.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.socrates.realm.models.CalendarEvent;

/**
 * Card row of the calendar list: title, time span and place of one event. The view fields are set
 * by the CalendarEventLayout subclass before bind runs.
 */
public class CalendarEventView extends LinearLayout {

    /** view type of event rows in the calendar adapter (headers are 1) */
    public static final int TYPE = 0;

    public CalendarEvent event;
    public LinearLayout container;
    public TextView titleView, timeView, placeView;

    public CalendarEventView(Context context) {
        super(context);
    }

    /**
     * Shows the bound event. Empty time or place rows are hidden.
     */
    public final void bind() {
        if (event == null) return;
        titleView.setText(event.getTitle());

        String time = "";
        if (event.getStart() != null) {
            java.text.DateFormat day = DateFormat.getMediumDateFormat(getContext());
            java.text.DateFormat clock = DateFormat.getTimeFormat(getContext());
            // The start gives a medium date plus a clock time; the end adds only its clock time
            // after " - ".
            time = day.format(event.getStart()) + " " + clock.format(event.getStart());
            if (event.getEnd() != null) time += " - " + clock.format(event.getEnd());
        }
        timeView.setText(time);
        timeView.setVisibility(TextUtils.isEmpty(time) ? GONE : VISIBLE);

        // The location is used when non-empty, else the address; when both are empty the row is
        // hidden.
        String place = !TextUtils.isEmpty(event.getLocation()) ? event.getLocation() : event.getAddress();
        placeView.setText(place);
        placeView.setVisibility(TextUtils.isEmpty(place) ? GONE : VISIBLE);
    }
}
