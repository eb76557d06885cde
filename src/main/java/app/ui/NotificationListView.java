/*
 * Header view holding a greeting and a notification count. Both setters store their value but
 * touch the views only once onFinishInflate has inflated the layout and found them.
 * onFinishInflate then re-applies the stored values, so the setters may run before or after
 * inflation.
 */
package app.ui;

import com.zalmevia.socrates.R;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Header of the home screen: the greeting and the number of notifications waiting. Built in code,
 * so onFinishInflate is called by the creator to inflate view_notification_list_header.
 */
public final class NotificationListView extends LinearLayout {

    public int notificationCount;
    public String text;
    public TextView titleView;
    public TextView countView;
    public boolean inflated = false;

    public NotificationListView(int notificationCount, Context context, String text) {
        super(context);
        this.notificationCount = notificationCount;
        this.text = text;
    }

    public void setNotificationCount(int count) {
        this.notificationCount = count;
        // The count both picks the plural form and fills its placeholder, so 3 uses the plural
        // rule for 3 with 3 as the argument. A count of 0 or below still sets the text but hides
        // the view.
        if (countView != null) {
            // 0 hides the count; the text says how many notifications wait
            countView.setText(getResources().getQuantityString(R.plurals.notifications_waiting, count, count));
            countView.setVisibility(count > 0 ? VISIBLE : GONE);
        }
    }

    public void setText(String text) {
        this.text = text;
        if (titleView != null) titleView.setText(text);
    }

    @Override
    public final void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_notification_list_header, this);
            titleView = findViewById(R.id.notification_list_title);
            countView = findViewById(R.id.notification_list_count);
            setText(text);
            setNotificationCount(notificationCount);
        }
        super.onFinishInflate();
    }
}
