package com.zalmevia.socrates;

import app.screens.NotificationPagerAdapter;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.view.IconicsImageView;
import com.zalmevia.socrates.api.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;

import app.cache.CacheStrategy;
import app.callbacks.NotificationsChangedReceiver;
import app.callbacks.PagerChangeListener;
import app.compat.ColorUtils;
import app.events.Disposer;
import app.icons.IconDrawable;
import app.inject.LifecycleAware;
import app.inject.ViewHolder;
import app.inject.ViewInjector;
import app.util.AppUtils;

/**
 * Notification viewer that binds its views through viewHelper and sets up the filter sheet, the
 * tabbed pager and a receiver for notification changes.
 */
public final class NotificationViewerActivityAlt_
  extends MainActivity
  implements ViewHolder, LifecycleAware
{
  public final ViewInjector viewHelper = new ViewInjector(1);

  public NotificationViewerActivityAlt_()
  {
    new HashMap<>();
  }
  
  @Override
  public final <T extends View> T findViewInternal(int id)
  {
    return findViewById(id);
  }
  
  @Override
  public final void onCreate(Bundle bundle)
  {
    // ViewInjector.current points at this screen's helper only while super.onCreate runs, then is
    // restored.
    ViewInjector helper = viewHelper;
    ViewInjector previous = ViewInjector.current;
    ViewInjector.current = helper;
    ViewInjector.register(this);
    super.onCreate(bundle);
    ViewInjector.current = previous;
    setContentView(2131558445);
  }
  
  @Override
  public final void setContentView(int layoutId)
  {
    super.setContentView(layoutId);
    viewHelper.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    viewHelper.notifyViewChanged(this);
  }
  
  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    viewHelper.notifyViewChanged(this);
  }
  
  @Override
  public final void injectViews(ViewHolder viewHolder)
  {
    bottomSheet = (ConstraintLayout) viewHolder.findViewInternal(2131362633);
    ViewGroup contentLayout = (ViewGroup) viewHolder.findViewInternal(2131361922);
    logo = (ImageView) viewHolder.findViewInternal(2131362382);
    toolbar = (Toolbar) viewHolder.findViewInternal(2131362773);
    viewPager = (ViewPager) viewHolder.findViewInternal(2131362833);
    tabLayout = (TabLayout) viewHolder.findViewInternal(2131362646);
    firstFilterIcon = (IconicsImageView) viewHolder.findViewInternal(2131362231);
    secondFilterIcon = (IconicsImageView) viewHolder.findViewInternal(2131362232);
    thirdFilterIcon = (IconicsImageView) viewHolder.findViewInternal(2131362233);
    fourthFilterIcon = (IconicsImageView) viewHolder.findViewInternal(2131362234);
    fifthFilterIcon = (IconicsImageView) viewHolder.findViewInternal(2131362235);
    sixthFilterIcon = (IconicsImageView) viewHolder.findViewInternal(2131362236);
    firstFilterLabel = (TextView) viewHolder.findViewInternal(2131362793);
    secondFilterLabel = (TextView) viewHolder.findViewInternal(2131362794);
    thirdFilterLabel = (TextView) viewHolder.findViewInternal(2131362795);
    fourthFilterLabel = (TextView) viewHolder.findViewInternal(2131362796);
    fifthFilterLabel = (TextView) viewHolder.findViewInternal(2131362797);
    sixthFilterLabel = (TextView) viewHolder.findViewInternal(2131362798);
    settingsTitle = (TextView) viewHolder.findViewInternal(2131362230);
    scrim = viewHolder.findViewInternal(com.tonicartos.superslim.R.id.overlay);
    setSupportActionBar(toolbar);
    configureToolbar(toolbar, "");
    BottomSheetBehavior behavior = bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
    int i = 0;
    behavior.D(0);
    bottomSheetBehavior.E(5);
    // The scrim starts hidden together with the bottom sheet setup.
    scrim.setVisibility(8);
    resetFilterIcons();
    // The list icon is set after resetFilterIcons, so it is the last icon applied to the first
    // filter.
    IconicsImageView allIcon = firstFilterIcon;
    IconDrawable iconDrawable = new IconDrawable(this, FontAwesome.Icon.faw_list_ul);
    iconDrawable.setBackgroundColor(ColorUtils.getColor(this, 2131099820));
    iconDrawable.setColor(-1);
    iconDrawable.setPaddingDp(10);
    iconDrawable.setSizeDp(30);
    allIcon.setIcon(iconDrawable);
    // All six filter icons share this activity as their click listener.
    firstFilterIcon.setOnClickListener(this);
    secondFilterIcon.setOnClickListener(this);
    thirdFilterIcon.setOnClickListener(this);
    fourthFilterIcon.setOnClickListener(this);
    fifthFilterIcon.setOnClickListener(this);
    sixthFilterIcon.setOnClickListener(this);
    settingsTitle.setText(getResources().getString(2131821751));
    firstFilterLabel.setText(getResources().getString(2131821752));
    secondFilterLabel.setText(getResources().getString(2131821753));
    thirdFilterLabel.setText(getResources().getString(2131821754));
    fourthFilterLabel.setText(getResources().getString(2131821755));
    fifthFilterLabel.setText(getResources().getString(2131821756));
    sixthFilterLabel.setText(getResources().getString(2131821757));
    String logoUrl = AppPrefs.getUserLogo(this);
    if (logoUrl != null && logoUrl.length() > 0)
    {
      // Only exceptions thrown while the request is built here are caught. In that case the logo
      // falls back to a fixed drawable.
      try
      {
        ((com.bumptech.glide.g_2) ((com.bumptech.glide.g_2) com.bumptech.glide.b_2.c(this).c(this)
            .l(AppUtils.toImageUri(logoUrl)).d(CacheStrategy.DEFAULT)).e()).x(logo);
      }
      catch (Exception e)
      {
        logo.setImageDrawable(ColorUtils.Drawables.getDrawable(this, 2131231060));
      }
    }
    viewPager.setAdapter(new NotificationPagerAdapter(R()));
    ViewPager pager = viewPager;
    PagerChangeListener pageListener = new PagerChangeListener(this);
    // The pager's listener list can be null until the first listener is added.
    if (pager.U == null) {
      pager.U = new ArrayList<>();
    }
    pager.U.add(pageListener);
    tabLayout.setupWithViewPager(viewPager);
    // Tab titles come from filterTitles by index, so filterTitles needs at least as many entries
    // as the pager has tabs.
    for (; i < tabLayout.getTabCount(); i++)
    {
      TabLayout.g_2 tab = tabLayout.g(i);
      if (tab != null)
      {
        tab.c = filterTitles[i];
        TabLayout.i_2 tabView = tab.h;
        // The tab view is refreshed only if it already exists.
        if (tabView != null) {
          tabView.e();
        }
      }
    }
    pagerAdapter = (NotificationPagerAdapter) viewPager.getAdapter();
    subscription = new NotificationsChangedReceiver(this);
    disposer = Disposer.getInstance(getApplicationContext());
    IntentFilter filter = new IntentFilter("ACTION_NOTIFICATIONS_CHANGED");
    // This receiver hears the ACTION_NOTIFICATIONS_CHANGED broadcast that NotificationActivity
    // sends after marking notifications read.
    disposer.registerReceiver(subscription, filter);
  }
}
