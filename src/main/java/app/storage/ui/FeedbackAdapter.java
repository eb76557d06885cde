/*
 * Lists Feedback objects from a RealmList. getView builds a FeedbackItemLayout for a new row. When
 * Android passes back a recycled row, it assigns the new feedback to that row and calls bind to
 * refresh it.
 */
package app.storage.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentActivity;

import app.ui.FeedbackItemLayout;
import app.ui.FeedbackItemView;

import com.zalmevia.socrates.realm.models.Feedback;

import io.realm.RealmList;

public final class FeedbackAdapter extends ArrayAdapter<Feedback> {
    public FeedbackAdapter(FragmentActivity context, RealmList items) {
        super(context, android.R.layout.simple_list_item_1, items);

    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        Feedback item=getItem(i);
        FeedbackItemView rootView;
        if (view == null) {
            Context context = getContext();
            FeedbackItemLayout itemView = new FeedbackItemLayout(context, item);
            // A layout built with new gets no onFinishInflate from an inflater, so it is called by
            // hand before first use.
            itemView.onFinishInflate();
            rootView=itemView;
        } else {
            rootView=(FeedbackItemView)view;
            rootView.feedback=item;
            rootView.bind();
        }
        return (View) rootView;
    }
}
