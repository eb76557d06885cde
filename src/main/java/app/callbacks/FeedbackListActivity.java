/*
 * Screen listing feedback items. Its lifecycle methods pass through to the base activity and then
 * notify AppUtils. Choosing an item in the list fragment logs a view event with the item's name
 * and opens the feedback detail screen for that item's id.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.screens.FeedbackListFragment;
import com.zalmevia.nfxutils.ui.views.AutoResizeTextView;
import com.zalmevia.socrates.FeedbackActivity_;
import com.zalmevia.socrates.HomeActivity;
import com.zalmevia.socrates.realm.models.Feedback;
import app.helpers.AppUtils;

public class FeedbackListActivity extends HomeActivity
        implements FeedbackListFragment.FeedbackSelectListener
{
    public ImageView headerImage;
    public Toolbar toolbar;
    public AutoResizeTextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppUtils.onActivityCreated(this);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        AppUtils.onActivityStarted(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();

        AppUtils.onActivityStopped(this);
    }

    @Override
    public void onFeedbackSelected(Feedback feedback)
    {
        // Log the feedback view event
        AppUtils.logEvent(this, "Feedback - View",
                feedback.getName());

        // Start feedback view intent
        Intent intent = new Intent(this, FeedbackActivity_.class);
        // Only the id is passed, under this key; the name is used just for the logged event.
        intent.putExtra("com.zalmevia.socrates.feedback_id",
                feedback.getId());
        startActivity(intent);
    }
}
