/*
 * Shows a feedback entry's name and summary, hiding each text view whose value is null. bind needs
 * the child views and container assigned first, which the layout subclass does.
 */
package app.ui;

import android.content.Context;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalmevia.socrates.realm.models.Feedback;

public class FeedbackItemView extends ConstraintLayout {

    public ConstraintLayout container;
    public TextView nameView,summaryView;
    public Feedback feedback;

    public FeedbackItemView(Context context, Feedback feedback) {
        super(context);
        this.feedback = feedback;
    }

    public final void bind() {

        // Only null hides a view. An empty string keeps it visible, with blank text.
        if(feedback.getName() == null) nameView.setVisibility(GONE);
        else nameView.setVisibility(VISIBLE);

        if(feedback.getSummary() == null) summaryView.setVisibility(GONE);
        else summaryView.setVisibility(VISIBLE);

        nameView.setText(feedback.getName());
        summaryView.setText(feedback.getSummary());
        container.setPadding(20, 20, 20, 20);

    }

}
