/*
 * Shows notifications in tabbed pages with a hidden filter sheet, on top of MainActivity. It
 * follows the home screen's notifier pattern: onCreate registers this activity with viewHelper,
 * sets the layout, and each setContentView overload then runs onViewChanged. That method binds the
 * toolbar, pager, tabs and six filter icons and labels into inherited fields. It also hides the
 * filter sheet, loads the user logo and registers a local receiver for
 * ACTION_NOTIFICATIONS_CHANGED, the broadcast sent after notifications are marked read.
 */
package com.zalmevia.socrates;

import app.screens.NotificationPagerAdapter;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsImageView;
import com.zalmevia.socrates.api.AppPrefs;

import java.util.HashMap;

import app.callbacks.NotificationsChangedReceiver;
import app.callbacks.PagerChangeListener;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import app.helpers.AppUtils;

public final class NotificationViewerActivityAlt_
  extends MainActivity
  implements HasViews, OnViewChangedListener
{
  public final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  public NotificationViewerActivityAlt_()
  {
    new HashMap<>();
  }
  
  @Override
  public final <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  @Override
  public final void onCreate(Bundle bundle)
  {
    OnViewChangedNotifier helper = viewHelper;
    // Registration adds to the current notifier, so viewHelper is made current around
    // super.onCreate and the previous notifier is restored afterwards; the setContentView call
    // then fires onViewChanged.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(helper);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previous);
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
  public final void onViewChanged(HasViews viewHolder)
  {
    sheetLayout = (ConstraintLayout) viewHolder.internalFindViewById(2131362633);
    ViewGroup contentLayout = (ViewGroup) viewHolder.internalFindViewById(2131361922);
    headerImage = (ImageView) viewHolder.internalFindViewById(2131362382);
    toolbar = (Toolbar) viewHolder.internalFindViewById(2131362773);
    viewPager = (ViewPager) viewHolder.internalFindViewById(2131362833);
    tabLayout = (TabLayout) viewHolder.internalFindViewById(2131362646);
    allIcon = (IconicsImageView) viewHolder.internalFindViewById(2131362231);
    checkIcon = (IconicsImageView) viewHolder.internalFindViewById(2131362232);
    calendarIcon = (IconicsImageView) viewHolder.internalFindViewById(2131362233);
    editIcon = (IconicsImageView) viewHolder.internalFindViewById(2131362234);
    mailIcon = (IconicsImageView) viewHolder.internalFindViewById(2131362235);
    settingsIcon = (IconicsImageView) viewHolder.internalFindViewById(2131362236);
    allLabel = (TextView) viewHolder.internalFindViewById(2131362793);
    checkLabel = (TextView) viewHolder.internalFindViewById(2131362794);
    calendarLabel = (TextView) viewHolder.internalFindViewById(2131362795);
    editLabel = (TextView) viewHolder.internalFindViewById(2131362796);
    mailLabel = (TextView) viewHolder.internalFindViewById(2131362797);
    settingsLabel = (TextView) viewHolder.internalFindViewById(2131362798);
    titleView = (TextView) viewHolder.internalFindViewById(2131362230);
    scrim = viewHolder.internalFindViewById(R.id.overlay);
    setSupportActionBar(toolbar);
    configureToolbar(toolbar, "");
    // A peek height of 0 with state 5, STATE_HIDDEN, and a GONE scrim start the filter sheet fully
    // hidden with nothing dimmed.
    BottomSheetBehavior behavior = bottomSheetBehavior = BottomSheetBehavior.from(sheetLayout);
    int i = 0;
    behavior.setPeekHeight(0);
    bottomSheetBehavior.setState(5);
    scrim.setVisibility(8);
    // After resetFilterIcons, the all-items icon is replaced by a white list glyph on a coloured
    // 30dp background with 10dp padding.
    resetFilterIcons();
    IconicsImageView allIcon = this.allIcon;
    IconicsDrawable iconDrawable = new IconicsDrawable(this, FontAwesome.Icon.faw_list_ul);
    iconDrawable.backgroundColor(ContextCompat.getColor(this, 2131099820));
    iconDrawable.color(-1);
    iconDrawable.paddingDp(10);
    iconDrawable.sizeDp(30);
    allIcon.setIcon(iconDrawable);
    // Each of the six filter icons reports clicks to this activity as its listener.
    this.allIcon.setOnClickListener(this);
    checkIcon.setOnClickListener(this);
    calendarIcon.setOnClickListener(this);
    editIcon.setOnClickListener(this);
    mailIcon.setOnClickListener(this);
    settingsIcon.setOnClickListener(this);
    titleView.setText(getResources().getString(2131821751));
    allLabel.setText(getResources().getString(2131821752));
    checkLabel.setText(getResources().getString(2131821753));
    calendarLabel.setText(getResources().getString(2131821754));
    editLabel.setText(getResources().getString(2131821755));
    mailLabel.setText(getResources().getString(2131821756));
    settingsLabel.setText(getResources().getString(2131821757));
    String logoUrl = AppPrefs.getUserLogo(this);
    if (logoUrl != null && logoUrl.length() > 0)
    {
      // Only an exception thrown while building the Glide request reaches the catch, which then
      // shows a fallback drawable.
      try
      {
        Glide.with(this)
            .load(AppUtils.toImageUri(logoUrl)).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop().into(headerImage);
      }
      catch (Exception e)
      {
        headerImage.setImageDrawable(ContextCompat.getDrawable(this, 2131231060));
      }
    }
    viewPager.setAdapter(new NotificationPagerAdapter(getSupportFragmentManager()));
    ViewPager pager = viewPager;
    PagerChangeListener pageListener = new PagerChangeListener(this);
    pager.addOnPageChangeListener(pageListener);
    // setupWithViewPager creates the tabs from the adapter, then each tab's text is replaced by
    // tabTitles at the same index, so tabTitles needs at least as many entries as there are tabs;
    // i starts at 0 from its declaration above.
    tabLayout.setupWithViewPager(viewPager);
    for (; i < tabLayout.getTabCount(); i++)
    {
      TabLayout.Tab tab = tabLayout.getTabAt(i);
      if (tab != null)
      {
        // setText also refreshes the tab view if it already exists.
        tab.setText(tabTitles[i]);
      }
    }
    // The adapter is kept in pagerAdapter, and the LocalBroadcastManager holding the receiver
    // registration is kept in disposer.
    pagerAdapter = (NotificationPagerAdapter) viewPager.getAdapter();
    subscription = new NotificationsChangedReceiver(this);
    disposer = LocalBroadcastManager.getInstance(getApplicationContext());
    IntentFilter filter = new IntentFilter("ACTION_NOTIFICATIONS_CHANGED");
    disposer.registerReceiver(subscription, filter);
  }
}
