package com.zalmevia.socrates;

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

import views.LifecycleAware;
import views.ViewHolder;

import injection.ViewInjector;

import compat.ColorUtils;
import helpers.AppUtils;
import imagecache.CachePolicy;

/**
 * Shows one reward's title, color and description, and marks the stored copy of that reward as
 * read.
 */
public final class RewardDetailActivity_ extends RewardViewActivity implements ViewHolder, LifecycleAware {
    public final ViewInjector injector = new ViewInjector(1);

    @Override
    public final void onViewChanged(ViewHolder holder) {
        holder.findView(R.id.layout_root);
        this.imageView = (ImageView) holder.findView(R.id.comp_header_logo);
        this.toolbar = (Toolbar) holder.findView(R.id.toolbar);
        this.titleView = (TypefacedTextView) holder.findView(R.id.rewards_article_title);
        this.descriptionView = (TypefacedTextView) holder.findView(R.id.rewards_article_description);
        W(this.toolbar);
        configureToolbar(this.toolbar, "");
        String userLogo = AppPrefs.getUserLogo(this);
        // With no stored logo, the header keeps the layout's own image.
        if (userLogo != null && userLogo.length() > 0) {
            try {
                ((com.bumptech.glide.g_2) ((com.bumptech.glide.g_2) com.bumptech.glide.b_2.c(this).c(this)
                        .l(AppUtils.toImageSource(userLogo)).d(CachePolicy.DEFAULT)).e()).x(this.imageView);
            } catch (Exception e) {
                // If requesting the logo throws anything, the header falls back to a bundled
                // drawable.
                ImageView imageView = this.imageView;
                Object lock = ColorUtils.LOCK;
                imageView.setImageDrawable(ColorUtils.DrawableLoader.getDrawable(this, 2131231060));
            }
        }
        Reward reward = this.reward;
        // Without a reward, the title and description keep their layout text and nothing is marked
        // read.
        if (reward != null) {
            this.titleView.setText(reward.getTitle());
            // The color must be a string Color.parseColor accepts, such as "#FF8800". Anything
            // else throws IllegalArgumentException.
            this.titleView.setTextColor(Color.parseColor(this.reward.getColor()));
            // Descriptions carry a literal backslash followed by n. For example, "Line one\nLine
            // two" written with that two-character pair is shown on two lines.
            this.descriptionView.setText(this.reward.getDescription().replace("\\n", "\n"));
            RealmUtil realmUtil = RealmUtil.getInstance();
            Realm realm = this.realm;
            String id = this.reward.getId();
            realmUtil.getClass();
            // Read state goes to the copy found by id in this.realm, not to the object passed in.
            // If no copy is stored, nothing is recorded.
            Reward storedReward = RealmUtil.findReward(realm, id);
            if (storedReward != null) {
                // Realm writes must run inside a transaction, so the read flag is set between
                // begin and commit.
                realm.beginTransaction();
                storedReward.setRead(true);
                realm.copyToRealmOrUpdate(storedReward);
                realm.commitTransaction();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        ViewInjector previousInjector = ViewInjector.current;
        ViewInjector.current = this.injector;
        ViewInjector.register(this);
        super.onCreate(bundle);
        ViewInjector.current = previousInjector;
        setContentView(R.layout.activity_reward_details);
    }

    public RewardDetailActivity_() {
        new HashMap<>();
    }

    @Override
    public final <T extends View> T findView(int i) {
        return findViewById(i);
    }

    @Override
    public final void setContentView(int i) {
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
