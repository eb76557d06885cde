/*
 * Inflates the reward layout into a RewardView for one Reward and binds it. The constructor
 * registers this view with its own notifier. The first onFinishInflate inflates the layout and
 * fires that notifier. onViewChanged then looks up the title, description, icon and container
 * views and calls bindReward.
 */
package app.ui;

import com.zalmevia.socrates.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.socrates.realm.models.Reward;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class RewardMenuItemView extends RewardView implements HasViews, OnViewChangedListener {
    public boolean inflated;
    public final OnViewChangedNotifier viewInjector;

    public RewardMenuItemView(Context context, Reward reward) {
        super(context, reward);
        this.inflated = false;
        this.viewInjector = new OnViewChangedNotifier();
        // Makes this view's notifier current only while registering, then restores the one that
        // was current before.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public final void onViewChanged(HasViews viewHolder) {
        titleView = (TextView) viewHolder.internalFindViewById(R.id.reward_title);
        descriptionView = (TextView) viewHolder.internalFindViewById(R.id.reward_description);
        iconView = (ImageView) viewHolder.internalFindViewById(R.id.reward_icon);
        container = (LinearLayout) viewHolder.internalFindViewById(R.id.reward_container);
        // A null reward leaves the looked-up views empty instead of binding them.
        if (reward != null) {
            bindReward();
        }
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final void onFinishInflate() {
        // The flag makes inflation and binding happen once, even if onFinishInflate is called
        // again.
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(getContext(), R.layout.view_reward, this);
            this.viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
