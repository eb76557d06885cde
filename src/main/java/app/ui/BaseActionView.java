/*
 * Base layout for a view tied to one Action and its position. It holds the button and click
 * listener that subclasses wire up. The listener defaults to the context when the context
 * implements OnActionClickListener.
 */
package app.ui;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalmevia.socrates.realm.models.Action;

public class BaseActionView extends LinearLayout {
    public static final int DEFAULT_VALUE;
    public Action action;
    public Button actionButton;
    public OnActionClickListener listener;
    public int position;

    static {
        DEFAULT_VALUE = 0;
    }

    public interface OnActionClickListener {
        /**
         * Receives the action and the position exactly as they were stored at construction.
         */
        void onActionClick(Action action, int position);
    }

    public BaseActionView(Context context, Action action, int position) {
        super(context);
        if (context instanceof OnActionClickListener) {
            this.listener = (OnActionClickListener) context;
        }
        this.action = action;
        this.position = position;
    }
}
