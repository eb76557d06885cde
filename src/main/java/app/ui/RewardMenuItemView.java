package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.socrates.realm.models.Reward;

import injection.ViewInjector;
import binding.LifecycleAware;
import binding.ViewHolder;

public final class RewardMenuItemView extends RewardView implements ViewHolder, LifecycleAware {
    public boolean inflated;
    public final ViewInjector viewInjector;

    public RewardMenuItemView(Context context, Reward reward) {
        super(context, reward);
        this.inflated = false;
        this.viewInjector = new ViewInjector(1);
        // Makes this view's injector the static current one during inject, then restores the
        // previous one so an outer construction keeps its own.
        ViewInjector previous = ViewInjector.current;
        ViewInjector.current = this.viewInjector;
        ViewInjector.inject(this);
        ViewInjector.current = previous;
    }

    @Override
    public final void initViews(ViewHolder viewHolder) {
        titleView = (TextView) viewHolder.findView(R.id.reward_title);
        descriptionView = (TextView) viewHolder.findView(R.id.reward_description);
        iconView = (ImageView) viewHolder.findView(R.id.reward_icon);
        container = (LinearLayout) viewHolder.findView(R.id.reward_container);
        // bindReward runs only when a reward was passed in.
        if (reward != null) {
            bindReward();
        }
    }

    @Override
    public final <T extends View> T findView(int id) {
        return findViewById(id);
    }

    @Override
    public final void onFinishInflate() {
        // The inflated flag makes inflation and binding happen once, even if onFinishInflate is
        // called again.
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(getContext(), R.layout.view_reward, this);
            this.viewInjector.bind(this);
        }
        super.onFinishInflate();
    }
}
