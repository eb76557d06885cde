/*
 * Shows one reward's title, color and description, and marks the stored copy of that reward as
 * read. onCreate installs this activity's notifier around super.onCreate and then sets the layout,
 * whose setContentView override triggers onViewChanged. onViewChanged binds the views, loads the
 * header logo and fills in the reward. The reward and realm fields come from the superclass and
 * must be set before setContentView runs; a null reward leaves the text views untouched and skips
 * the read marking.
 */
package com.zalmevia.socrates;

import com.bumptech.glide.Glide;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.zalmevia.nfxutils.ui.views.TypefacedTextView;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.realm.models.Reward;

import io.realm.Realm;

import java.util.HashMap;

import app.callbacks.RewardViewActivity;

import app.db.RealmUtil;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

import org.androidannotations.api.view.OnViewChangedNotifier;

import androidx.core.content.ContextCompat;
import app.helpers.AppUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class RewardDetailActivity_ extends RewardViewActivity implements HasViews, OnViewChangedListener {
    /**
     * Listener registry used only by this activity, notified whenever content is set.
     */
    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public final void onViewChanged(HasViews holder) {
        holder.internalFindViewById(R.id.layout_root);
        this.imageView = (ImageView) holder.internalFindViewById(R.id.comp_header_logo);
        this.toolbar = (Toolbar) holder.internalFindViewById(R.id.toolbar);
        this.titleView = (TypefacedTextView) holder.internalFindViewById(R.id.rewards_article_title);
        this.descriptionView = (TypefacedTextView) holder.internalFindViewById(R.id.rewards_article_description);
        setSupportActionBar(this.toolbar);
        configureToolbar(this.toolbar, "");
        String userLogo = AppPrefs.getUserLogo(this);
        // A null or empty logo preference skips loading; errors thrown while building the request
        // fall back to a fixed drawable.
        if (userLogo != null && userLogo.length() > 0) {
            try {
                Glide.with(this)
                        .load(AppUtils.toImageSource(userLogo)).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop().into(this.imageView);
            } catch (Exception e) {
                ImageView imageView = this.imageView;
                imageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231060));
            }
        }
        Reward reward = this.reward;
        if (reward != null) {
            this.titleView.setText(reward.getTitle());
            // The reward's color string is parsed with Color.parseColor; for example, "#3366CC"
            // becomes the title's text color.
            this.titleView.setTextColor(Color.parseColor(this.reward.getColor()));
            // Literal backslash-n pairs in the stored description become real line breaks, so
            // "Line one\nLine two" written with a literal backslash displays on two lines.
            this.descriptionView.setText(this.reward.getDescription().replace("\\n", "\n"));
            RealmUtil realmUtil = RealmUtil.getInstance();
            Realm realm = this.realm;
            String id = this.reward.getId();
            realmUtil.getClass();
            // The reward is looked up again by id in the activity's Realm, so the change applies
            // to the stored record rather than to the reward field.
            Reward storedReward = RealmUtil.findReward(realm, id);
            if (storedReward != null) {
                // The read flag is set inside a write transaction, as Realm requires for changing
                // stored objects, and copyToRealmOrUpdate writes the object before the commit.
                realm.beginTransaction();
                storedReward.setRead(true);
                realm.copyToRealmOrUpdate(storedReward);
                realm.commitTransaction();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Registration goes to this activity's notifier only while super.onCreate runs; the
        // earlier notifier is restored afterwards.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Setting the layout starts binding, which is also when the reward is marked read.
        setContentView(R.layout.activity_reward_details);
    }

    public RewardDetailActivity_() {
        new HashMap<>();
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public final void setContentView(int i) {
        // Each overload calls through first, then notifies, so onViewChanged sees the newly set
        // views.
        super.setContentView(i);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injector.notifyViewChanged(this);
    }
}
